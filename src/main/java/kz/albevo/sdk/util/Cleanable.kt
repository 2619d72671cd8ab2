package kz.albevo.sdk.util

/**
 * Interface for class which needs to be cleared
 */
interface Cleanable {
    /**
     * Method for cleaning data.
     * Implement this method with cleaning logic.
     */
    fun clean()
}
