package kz.albevo.sdk.util.kotlin

import android.view.View

/**
 * Tracks the soft keyboard visibility of a view's window; one listener per view.
 */
interface KeyboardVisibilityChangeManager {

    /**
     * Sets [listener] for [view], replacing the one set before.
     */
    fun setKeyboardVisibilityChangeListener(view: View, listener: KeyboardVisibilityChangeListener)

    fun removeKeyboardVisibilityChangeListener(view: View)
}
