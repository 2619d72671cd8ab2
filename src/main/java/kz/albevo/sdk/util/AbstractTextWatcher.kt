package kz.albevo.sdk.util

import android.text.Editable
import android.text.TextWatcher

/**
 * Simple implementation of TextWatcher.
 *
 * Use this instead of TextWatcher to leave only needed method in implementing classes.
 */
abstract class AbstractTextWatcher : TextWatcher {

    /**
     * Empty bodies let subclasses override only the callbacks they need.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
    }
}
