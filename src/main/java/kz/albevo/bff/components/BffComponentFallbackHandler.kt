package kz.albevo.bff.components

/**
 * Supplies the component, name and namespace used as a default.
 */
interface BffComponentFallbackHandler {
    fun createFallbackComponent(): BffComponent
    fun getDefaultComponentName(): String
    fun getDefaultComponentNamespace(): String
}
