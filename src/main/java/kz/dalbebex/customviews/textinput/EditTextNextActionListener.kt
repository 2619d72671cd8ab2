/*
 * Handles the keyboard's Next action on a text field by searching for a view below and requesting
 * focus downward; any other action id, or a null view, returns false.
 */
package kz.dalbebex.customviews.textinput

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

object EditTextNextActionListener : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean =
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            view?.let {
                val nextView = it.focusSearch(View.FOCUS_DOWN)
                nextView != null && !it.requestFocus(View.FOCUS_DOWN)
            } ?: false
        } else {
            false
        }
}
