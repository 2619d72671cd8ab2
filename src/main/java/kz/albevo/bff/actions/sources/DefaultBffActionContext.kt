/*
 * Plain holder for the inputs an action runs with: custom data, component model, activity,
 * component and target, each nullable; screen defaults to null when a caller omits it.
 */
package kz.albevo.bff.actions.sources

import androidx.appcompat.app.AppCompatActivity

import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentTarget
import kz.albevo.bff.screen.BffScreen

class DefaultBffActionContext(
    override val customData: Map<String, Any>?,
    override val componentModel: BffComponentModel?,
    override val uiViewActivity: AppCompatActivity?,
    override val component: BffComponent?,
    override val target: BffComponentTarget?,
    override val screen: BffScreen? = null

): BffActionContext
