/*
 * Editor-action listener that, on the keyboard's Next action, moves focus to the nearest view
 * below.
 */
package kz.albevo.sdk.util

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

object NextActionListener : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_NEXT) return false
        if (view?.focusSearch(View.FOCUS_DOWN) == null) return false
        // Returns the inverse of whether requestFocus succeeded.
        return view.requestFocus(View.FOCUS_DOWN).not()
    }
}
