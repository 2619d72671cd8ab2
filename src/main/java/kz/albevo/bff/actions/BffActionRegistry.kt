package kz.albevo.bff.actions

import kz.albevo.bff.utilities.BffIdentifier

/**
 * Registry for action factories that can be used to get actions
 */
interface BffActionRegistry {

    /**
     * Factories are keyed by namespace, so each namespace maps to one factory.
     */
    fun registerActionFactory(actionFactory: BffActionFactory, actionNamespace: String)
    fun unregisterActionFactoryForNamespace(actionNamespace: String)
    /**
     * Returns null when no factory yields an action for the identifier.
     */
    fun createCustomActionForIdentifier(identifier: BffIdentifier): BffAction?
}
