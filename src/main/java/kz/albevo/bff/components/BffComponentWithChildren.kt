/*
 * Component that accepts other components as its own children.
 */
package kz.albevo.bff.components

interface BffComponentWithChildren: BffComponent {
    fun addChildComponent(component: BffComponent)
}
