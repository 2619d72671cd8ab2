/*
 * Formats a phone field as the user types by handing the work to PhoneNumberFormatter, which keeps
 * state between callbacks. beforeTextChanged reports removed spaces to it, and onTextChanged
 * passes the raw text to the listener. afterTextChanged applies the limit and rewrites the text,
 * then moves the cursor to the formatter's rememberedPos.
 */
package kz.albevo.authentication.presentation.phonenumberwatcher

import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import kz.albevo.authentication.domain.PhoneNumberFormatter

/**
 * The formatted text replaces the whole field, starting at this offset.
 */
private const val START_INDEX = 0

class PhoneNumberTextWatcher(
    val phoneNumberFormatter: PhoneNumberFormatter
) : TextWatcher {

    private var listener: PhoneNumberTextListener? = null

    fun setListener(listener: PhoneNumberTextListener?) {
        this.listener = listener
    }

    override fun afterTextChanged(modifiedText: Editable) {
        // The cursor is read before the limit and the rewrite change the text, and getPhone then
        // uses it.
        val cursorPosition = Selection.getSelectionEnd(modifiedText)
        phoneNumberFormatter.setPhoneNumberLimit(modifiedText)
        formatPhone(modifiedText, cursorPosition, phoneNumberFormatter)
        setSelection(modifiedText, phoneNumberFormatter.rememberedPos)
    }

    override fun beforeTextChanged(originalText: CharSequence, start: Int, count: Int, after: Int) {
        phoneNumberFormatter.monitorSpaceRemoved(originalText, start, count)
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        listener?.onPhoneNumberChanged(charSequence)
    }

    private fun setSelection(phoneNumber: Editable, position: Int) {
        Selection.setSelection(phoneNumber as Spannable, position)
    }

    private fun formatPhone(
        number: Editable,
        selectionEnd: Int,
        phoneNumberFormatter: PhoneNumberFormatter
    ) {
        val newPhone = phoneNumberFormatter.getPhone(number, selectionEnd)
        if (phoneNumberFormatter.shouldFormatText()) {
            // Replacing the Editable here makes Android call this watcher again for the new text.
            number.replace(
                START_INDEX,
                number.length,
                newPhone
            )
        }
    }
}
