/*
 * Maps the exact name "collapsing" to a new CollapsingHeaderComponent on each call. Any other name
 * yields null.
 */
package kz.dalbebex.bff.header

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentFactory

private const val COLLAPSING_COMPONENT = "collapsing"

class HeaderComponentFactory : BffComponentFactory {

    override fun createComponent(name: String): BffComponent? {
        return when (name) {
            COLLAPSING_COMPONENT -> CollapsingHeaderComponent()
            else -> null
        }
    }
}
