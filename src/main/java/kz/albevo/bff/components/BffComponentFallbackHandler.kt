/*
 * Supplies a fallback component and default component name and namespace.
 */
package kz.albevo.bff.components

interface BffComponentFallbackHandler {
    fun createFallbackComponent(): BffComponent
    val defaultComponentName: String
    val defaultComponentNamespace: String
}
