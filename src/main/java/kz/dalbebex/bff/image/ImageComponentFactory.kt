/*
 * Creates a fresh component on each call: "circle" gives a CircleImageComponent and "percent"
 * gives a PercentImageComponent. Matching is exact and case-sensitive, and any other name returns
 * null.
 */
package kz.dalbebex.bff.image

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentFactory

private const val CIRCLE_COMPONENT = "circle"
private const val PERCENT_COMPONENT = "percent"

class ImageComponentFactory : BffComponentFactory {

    override fun createComponent(name: String): BffComponent? {
        return when (name) {
            CIRCLE_COMPONENT -> CircleImageComponent()
            PERCENT_COMPONENT -> PercentImageComponent()
            else -> null
        }
    }
}
