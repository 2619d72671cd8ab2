/*
 * Creates an NpsViewComponent when the requested name is "nps-view" and returns null for any other
 * name.
 */
package kz.dalbebex.bff.nps

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentFactory

class NpsComponentFactory : BffComponentFactory {
    override fun createComponent(name: String): BffComponent? = when {
        name == NPS_VIEW -> NpsViewComponent()
        else -> null
    }
}
