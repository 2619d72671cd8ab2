package kz.albevo.sdk.util.kotlin

/**
 * Receives the soft keyboard visibility when it changes.
 */
interface KeyboardVisibilityChangeListener {

    fun onKeyboardVisibilityChanged(isVisible: Boolean)
}
