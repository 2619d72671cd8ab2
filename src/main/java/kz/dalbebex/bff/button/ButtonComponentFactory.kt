/*
 * Maps a component name string to a new button-style component instance, returning null for any
 * name it does not recognise. Each call constructs a fresh object, so no instance is shared
 * between callers.
 */
package kz.dalbebex.bff.button

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentFactory
import kz.albevo.bff.components.defaults.button.CheckableIconButtonComponent

/**
 * These keys are compared exactly and case-sensitively by the when in createComponent. "flat-icon"
 * and "flat" are separate keys, and no prefix matching takes place.
 */
private const val FLAT_ICON_BUTTON_COMPONENT: String = "flat-icon"
private const val CHECKABLE_ICON_BUTTON_COMPONENT = "checkable-icon"
private const val PRIMARY_BUTTON_COMPONENT: String = "primary"
private const val FLAT_BUTTON_COMPONENT: String = "flat"
private const val ICON_BUTTON_COMPONENT: String = "icon"
private const val ROUNDED_BUTTON_COMPONENT: String = "rounded"
private const val CLICKABLE_GROUP_COMPONENT: String = "clickable-group"

class ButtonComponentFactory: BffComponentFactory {

    /**
     * For example, "checkable-icon" yields a CheckableIconButtonComponent from the defaults
     * package, while "Primary" or an empty string reaches the else branch and yields null.
     */
    override fun createComponent(name: String): BffComponent? {
        return when (name) {
            PRIMARY_BUTTON_COMPONENT -> PrimaryButtonComponent()
            FLAT_BUTTON_COMPONENT -> FlatButtonComponent()
            ICON_BUTTON_COMPONENT -> IconButtonComponent()
            FLAT_ICON_BUTTON_COMPONENT -> FlatIconButtonComponent()
            CHECKABLE_ICON_BUTTON_COMPONENT -> CheckableIconButtonComponent()
            ROUNDED_BUTTON_COMPONENT -> RoundedButtonComponent()
            CLICKABLE_GROUP_COMPONENT -> ClickableGroupComponent()
            else -> null
        }
    }

}
