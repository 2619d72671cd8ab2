/*
 * Builds components from models and keeps component factories registered and unregistered per
 * namespace string.
 */
package kz.albevo.bff.components

interface BffComponentRegistry {
    fun createComponent(model: BffComponentModel): BffComponent

    fun registerComponentFactory(componentFactory: BffComponentFactory, componentNamespace: String)
    fun unregisterComponentFactory(componentNamespace: String)
}
