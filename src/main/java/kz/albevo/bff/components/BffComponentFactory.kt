package kz.albevo.bff.components

interface BffComponentFactory {
    /**
     * Builds a component for a name within the namespace this factory is registered under.
     */
    fun createComponent(name: String): BffComponent
}
