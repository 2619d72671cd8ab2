package kz.albevo.authentication.sms

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher for the SMS code field: subclasses override only [onTextChanged].
 */
abstract class SmsTextWatcher : TextWatcher {

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun afterTextChanged(editable: Editable?) = Unit
}
