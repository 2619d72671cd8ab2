package kz.albevo.payments.utils

/**
 * Wraps a value sent through LiveData that must be acted on once, such as a screen to open or an
 * error to show, so it is not handled again when an observer subscribes anew.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * Returns the content and marks it handled; every later call returns null.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content
}
