/*
 * Strips every leading zero and space after each edit: "00 120" becomes "120", and "000" becomes
 * empty.
 */
package kz.albevo.payments.presentation

import android.text.Editable
import kotlin.text.Regex

class RemoveLeadingZerosTextWatcher : AbstractTextWatcher() {

    private var selfChanged = false

    override fun afterTextChanged(editable: Editable) {
        // Writing back re-enters this callback; the flag stops the nested pass.
        if (selfChanged) return

        val result = editable.replace(Regex("^[0 ]+"), "")

        selfChanged = true
        editable.replace(0, editable.length, result)
        selfChanged = false
    }
}
