/*
 * Implements every TextWatcher callback as a no-op, so subclasses override only the callbacks they
 * need.
 */
package kz.dalbebex.utils

import android.text.Editable
import android.text.TextWatcher

abstract class AbstractTextWatcher : TextWatcher {
    override fun afterTextChanged(editable: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }
}
