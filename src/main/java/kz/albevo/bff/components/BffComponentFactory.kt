package kz.albevo.bff.components

interface BffComponentFactory {
    /**
     * Builds a component for a name within the namespace this factory is registered under, or
     * null for a name it does not know.
     */
    fun createComponent(name: String): BffComponent?
}
