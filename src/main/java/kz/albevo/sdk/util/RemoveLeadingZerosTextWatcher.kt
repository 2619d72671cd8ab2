/*
 * Text watcher that removes any leading run of zeros and spaces after each edit.
 */
package kz.albevo.sdk.util

import android.text.Editable

class RemoveLeadingZerosTextWatcher() : AbstractTextWatcher() {

    private var selfChanged = false

    override fun afterTextChanged(editable: Editable) {
        if (selfChanged) return
        // For example, "0 05" becomes "5" and "000" becomes empty.
        val replacement = editable.replace("^[0 ]+".toRegex(), "")
        selfChanged = true
        editable.replace(0, editable.length, replacement)
        selfChanged = false
    }
}
