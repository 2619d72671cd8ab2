/*
 * Keeps custom action factories in an in-memory map keyed by namespace and builds actions by
 * splitting an identifier into its namespace and name parts. Each namespace holds at most one
 * factory until it is unregistered.
 */
package kz.albevo.bff.actions.sources

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionFactory
import kz.albevo.bff.actions.BffActionRegistry
import kz.albevo.bff.utilities.BffIdentifier

internal class DefaultBffActionRegistry: BffActionRegistry {
    private val actionFactories: MutableMap<String, BffActionFactory> = mutableMapOf()

    override fun registerActionFactory(actionFactory: BffActionFactory, actionNamespace: String) {
        // A second factory for a namespace already in use is rejected rather than replacing the
        // first.
        if (actionFactories.containsKey(actionNamespace)) {
            throw IllegalArgumentException("Attempted to register an action factory for a namespace that has already been registered: $actionNamespace")
        }

        actionFactories[actionNamespace] = actionFactory
    }

    override fun unregisterActionFactoryForNamespace(actionNamespace: String) {
        actionFactories.remove(actionNamespace)
    }

    override fun createCustomActionForIdentifier(identifier: BffIdentifier): BffAction? {
        // An unregistered namespace yields null; otherwise the factory builds the action from the
        // name part and may also return null.
        val factory = actionFactories[identifier.namespacePart] ?: return null
        return factory.createActionWithName(identifier.namePart)
    }
}
