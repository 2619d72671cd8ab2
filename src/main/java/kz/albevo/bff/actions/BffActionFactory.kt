package kz.albevo.bff.actions

/**
 * Interface for action factories that create actions by name.
 */
interface BffActionFactory {
    /**
     * Returns null when this factory does not know the name.
     */
    fun createActionWithName(name: String): BffAction?
}
