/*
 * Text watcher that strips all leading whitespace whenever the text starts with it.
 */
package kz.albevo.sdk.util

import android.text.Editable

class RemoveLeadingSpacesTextWatcher() : AbstractTextWatcher() {

    private var selfChanged = false

    override fun afterTextChanged(editable: Editable) {
        if (selfChanged) return
        if (editable.isEmpty()) return
        if (editable.first().isWhitespace()) {
            // The flag makes the nested call triggered by replace return at once.
            selfChanged = true
            val replacement = editable.trimStart().toString()
            editable.replace(0, editable.length, replacement)
            selfChanged = false
        }
    }
}
