/*
 * View helpers for visibility and enabled state; INVISIBLE still takes layout space while GONE
 * does not, and the EditText helper puts the cursor after the last character.
 */
package kz.albevo.payments.utils

import android.view.View
import android.widget.EditText

internal fun View.setVisible() {
    visibility = View.VISIBLE
}

internal fun View.setInvisible() {
    visibility = View.INVISIBLE
}

internal fun View.setGone() {
    visibility = View.GONE
}

internal fun View.setEnabled() {
    isEnabled = true
}

internal fun View.setDisabled() {
    isEnabled = false
}

internal fun EditText.setCursorToEndPosition() {
    setSelection(text.length)
}
