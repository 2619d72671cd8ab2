/*
 * Touch listener that notifies OnKeyboardShownListener when a finger lifts off the view.
 */
package kz.dalbebex.ui.widget

import android.view.MotionEvent
import android.view.View
import kz.dalbebex.search.presentation.OnKeyboardShownListener

class FilterEditTextOnTouchListener(
    private val onKeyboardShownListener: OnKeyboardShownListener
) : View.OnTouchListener {

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        if (motionEvent?.action == MotionEvent.ACTION_UP) {
            onKeyboardShownListener.onKeyboardShown()
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch as
        // usual.
        return false
    }
}
