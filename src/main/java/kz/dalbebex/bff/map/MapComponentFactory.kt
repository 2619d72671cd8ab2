/*
 * Turns a component name into a new map component. Only "preview" gives a fresh
 * MapPreviewComponent, and every other name gives null.
 */
package kz.dalbebex.bff.map

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentFactory

class MapComponentFactory : BffComponentFactory {

    override fun createComponent(name: String): BffComponent? {
        return when (name) {
            PREVIEW_COMPONENT -> MapPreviewComponent()
            else -> null
        }
    }
}
