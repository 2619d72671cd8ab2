/*
 * Contract for turning render data into a component for the virtual DOM.
 */
package kz.albevo.bff.components.dom

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.ComponentRenderData

interface BffVirtualDomComponentRenderer {
    fun renderComponent(componentRenderData: ComponentRenderData): BffComponent
}
