/*
 * Gives no-op bodies to all three TextWatcher callbacks, so subclasses override only the ones they
 * need, as both formatting watchers here override afterTextChanged.
 */
package kz.albevo.payments.presentation

import android.text.Editable
import android.text.TextWatcher

abstract class AbstractTextWatcher : TextWatcher {

    override fun afterTextChanged(editable: Editable) = Unit

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
}
