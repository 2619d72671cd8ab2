/*
 * Describes what an action can read while it runs: custom data from its trigger, the screen,
 * target, component, its model and the host activity.
 */
package kz.albevo.bff.actions

import androidx.appcompat.app.AppCompatActivity
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentTarget
import kz.albevo.bff.screen.BffScreen

/**
 * Interface for action context
 */
interface BffActionContext {
    /**
     * Every member is nullable, and each default action returns false when the custom data or
     * screen it needs is null.
     */
    val customData: Map<String, Any>?
    val screen: BffScreen?
    val target: BffComponentTarget?
    val componentModel: BffComponentModel?
    val component: BffComponent?
    val uiViewActivity: AppCompatActivity?
}
