/*
 * Pairs a component model with the component rendered from it.
 */
package kz.albevo.bff.components.dom

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel

data class BffDomElement(
        val model: BffComponentModel,
        val component: BffComponent
)
