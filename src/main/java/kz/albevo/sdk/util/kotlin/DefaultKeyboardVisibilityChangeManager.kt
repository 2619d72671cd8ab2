/*
 * Keeps the layout listener registered for each view in a map so it can be unregistered later. A
 * listener set for a view replaces the previous one. Each registration has its own last seen
 * visibility, which starts at null.
 */
package kz.albevo.sdk.util.kotlin

import android.view.View
import android.view.ViewTreeObserver

import kz.albevo.sdk.util.extension.view.addOnKeyboardVisibilityChangeListener
import kz.albevo.sdk.util.extension.view.removeOnKeyboardVisibilityChangeListener

/**
 * Watches the layout of each view and tells its listener only when the keyboard visibility
 * actually changes, not on every layout pass.
 */
class DefaultKeyboardVisibilityChangeManager : KeyboardVisibilityChangeManager {

    private val layoutListeners = mutableMapOf<View, ViewTreeObserver.OnGlobalLayoutListener>()

    override fun setKeyboardVisibilityChangeListener(view: View, listener: KeyboardVisibilityChangeListener) {
        // Without this the old layout listener would stay registered and keep reporting to the old
        // listener.
        removeKeyboardVisibilityChangeListener(view)
        // Because this starts at null, the first report, true or false, always reaches the
        // listener.
        var lastVisibility: Boolean? = null
        // The returned layout listener is stored so removeKeyboardVisibilityChangeListener can
        // unregister exactly it.
        layoutListeners[view] = view.addOnKeyboardVisibilityChangeListener { isVisible ->
            if (isVisible != lastVisibility) {
                lastVisibility = isVisible
                listener.onKeyboardVisibilityChanged(isVisible)
            }
        }
    }

    override fun removeKeyboardVisibilityChangeListener(view: View) {
        // A view with no stored listener is ignored. A view stays referenced by the map until this
        // is called.
        layoutListeners.remove(view)?.let(view::removeOnKeyboardVisibilityChangeListener)
    }
}
