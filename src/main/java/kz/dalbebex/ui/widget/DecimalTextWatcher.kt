/*
 * Removes every character except ASCII digits and spaces after each edit, so "1,5a 2" becomes "15
 * 2", by rewriting the whole text in place.
 */
package kz.dalbebex.ui.widget

import android.text.Editable
import android.text.TextWatcher
import kotlin.text.Regex

class DecimalTextWatcher : TextWatcher {

    private var selfChanged = false

    private val digitsOnlyRegex = Regex(DIGITS_ONLY_REGEX_FORMAT)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun afterTextChanged(editable: Editable?) {
        if (selfChanged) {
            return
        }

        val inputString = editable.toString()

        val manipulatedString = inputString.replace(digitsOnlyRegex, "")

        // The replace below fires this watcher again; the flag makes that nested call return at
        // once instead of looping.
        selfChanged = true

        editable?.replace(0, editable.length, manipulatedString, 0, manipulatedString.length)

        selfChanged = false
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
}
