package kz.albevo.bff.components.defaults.button

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentFactory

/**
 * Checkable icon button component.
 */
private const val CHECKABLE_ICON_BUTTON_COMPONENT = "checkable-icon"

/**
 * Clickable group of views. Can contain child components.
 */
private const val CLICKABLE_GROUP_COMPONENT = "clickable-group"

/**
 * Creates the default button components by name.
 */
class DefaultButtonComponentFactory : BffComponentFactory {

    /**
     * Unknown names give null so other factories can handle them.
     */
    override fun createComponent(name: String): BffComponent? {
        return when (name) {
            CHECKABLE_ICON_BUTTON_COMPONENT -> CheckableIconButtonComponent()
            CLICKABLE_GROUP_COMPONENT -> ClickableGroupComponent()
            else -> null
        }
    }
}
