/*
 * Deletes any leading run of zeros and spaces after each edit, so "0 012" becomes "12" and "000"
 * becomes empty.
 */
package kz.dalbebex.ui.widget

import android.text.Editable
import android.text.TextWatcher

class RemoveLeadingZerosTextWatcher : TextWatcher {

    private var selfChanged = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun afterTextChanged(editable: Editable) {
        if (selfChanged) {
            return
        }

        val inputString = editable.toString()

        val manipulatedString = inputString.replace(Regex("^[0 ]+"), "")

        // Guards the nested callback that the replace below triggers.
        selfChanged = true

        editable.replace(0, editable.length, manipulatedString)

        selfChanged = false
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
}
