/*
 * Turns a component name from a model into a component instance using one fixed mapping per name.
 * Every call builds a fresh object, so no two calls return the same component.
 */
package kz.albevo.bff.components.defaults

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentFactory

/**
 * Factory to create components from `String` name.
 */
class DefaultBffComponentFactory : BffComponentFactory {

    /**
     * Names must match exactly, including case. Any name not listed yields null, which leaves the
     * caller to decide how to handle an unknown component.
     */
    override fun createComponent(name: String): BffComponent? {
        return when (name) {
            BANNER_COMPONENT -> BannerComponent()
            BUTTON_COMPONENT -> ButtonComponent()
            HEADER_COMPONENT -> HeaderComponent()
            SWITCH_COMPONENT -> SwitchComponent()
            CONSTRAINT_GROUP_COMPONENT -> ConstraintGroupComponent()
            CONTAINER_COMPONENT -> ContainerComponent()
            CONSTRAINT_BARRIER_COMPONENT -> ConstraintBarrierComponent()
            CONSTRAINT_COMPONENT -> ConstraintComponent()
            ROW_COMPONENT -> RowComponent()
            CAROUSEL_COMPONENT -> CarouselComponent()
            CARD_COMPONENT -> CardComponent()
            TEXT_COMPONENT -> TextComponent()
            VIEW_COMPONENT -> ViewComponent()
            GROUP_COMPONENT -> GroupComponent()
            IMAGE_COMPONENT -> ImageComponent()
            SPACE_COMPONENT -> SpaceComponent()
            PROGRESS_BAR_COMPONENT -> ProgressBarComponent()

            else -> null
        }
    }
}

/**
 * Component names the factory above creates components for.
 */
private const val BANNER_COMPONENT = "banner"
private const val BUTTON_COMPONENT = "button"
private const val HEADER_COMPONENT = "header"
private const val SWITCH_COMPONENT = "switch"
private const val CONSTRAINT_GROUP_COMPONENT = "constraint_group"
/**
 * The barrier is registered as barrier, without the constraint_ prefix that the group name uses.
 */
private const val CONSTRAINT_BARRIER_COMPONENT = "barrier"
private const val SPACE_COMPONENT = "space"
/**
 * This is the only name written with a hyphen, so a model that sends progress_bar gets null.
 */
private const val PROGRESS_BAR_COMPONENT = "progress-bar"
private const val IMAGE_COMPONENT = "image"
private const val TEXT_COMPONENT = "text"
private const val CARD_COMPONENT = "card"
private const val CAROUSEL_COMPONENT = "carousel"
private const val CONSTRAINT_COMPONENT = "constraint"
private const val CONTAINER_COMPONENT = "container"
private const val ROW_COMPONENT = "row"
private const val VIEW_COMPONENT = "view"
private const val GROUP_COMPONENT = "group"
