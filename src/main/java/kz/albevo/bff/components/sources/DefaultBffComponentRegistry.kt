/*
 * Resolves a component model to a component by looking up a factory under the namespace part of
 * its identifier, and falls back to a handler-made component when none applies. Factories must be
 * registered before createComponent is called for their namespace.
 */
package kz.albevo.bff.components.sources

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentFactory
import kz.albevo.bff.components.BffComponentFallbackHandler
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentRegistry

/**
 * Implementation of [BffComponentRegistry].
 *
 * @property fallbackHandler to be used for rendering unsupported components.
 */
class DefaultBffComponentRegistry(
    private val fallbackHandler: BffComponentFallbackHandler
) : BffComponentRegistry {

    /**
     * Map of all existing component factories with namespace as key.
     */
    private val componentFactories = LinkedHashMap<String, BffComponentFactory>()

    override fun registerComponentFactory(
        componentFactory: BffComponentFactory,
        componentNamespace: String
    ) {
        // Each namespace holds at most one factory, so an existing one must be unregistered before
        // it can be replaced.
        if (componentFactories.containsKey(componentNamespace)) {
            throw IllegalArgumentException(
                "Attempted to register a component factory for a namespace that is already " +
                    "registered: $componentNamespace"
            )
        }

        componentFactories[componentNamespace] = componentFactory
    }

    override fun unregisterComponentFactory(componentNamespace: String) {
        // Removing an unregistered namespace does nothing.
        componentFactories.remove(componentNamespace)
    }

    override fun createComponent(model: BffComponentModel): BffComponent {
        val factory = componentFactories[model.component.namespacePart]

        // The fallback is used both when no factory matches the namespace and when the factory
        // returns null for the name part.
        return factory?.createComponent(model.component.namePart)
                ?: fallbackHandler.createFallbackComponent()
    }
}
