/*
 * Supplies the BFF fallback settings: default namespace "default", default name "view", and a new
 * ViewComponent made on each createFallbackComponent call.
 */
package kz.dalbebex.bff

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentFallbackHandler
import kz.albevo.bff.components.defaults.ViewComponent

class ComponentFallbackHandler : BffComponentFallbackHandler {

    override val defaultComponentNamespace: String = "default"

    override val defaultComponentName: String = "view"

    override fun createFallbackComponent(): BffComponent {
        return ViewComponent()
    }

}
