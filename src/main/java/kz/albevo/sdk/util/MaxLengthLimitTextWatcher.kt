package kz.albevo.sdk.util

import android.text.Editable

/**
 * Limits the count of non-whitespace characters, not the raw length.
 */
class MaxLengthLimitTextWatcher(
    private val maxLength: Int
) : AbstractTextWatcher() {

    private var selfChanged = false

    /**
     * Over the limit it drops only the last character, so a multi-character paste over the limit
     * is trimmed by one per pass.
     */
    override fun afterTextChanged(editable: Editable) {
        if (selfChanged) return
        val words = editable.toString().filterNot { it.isWhitespace() }
        if (words.length <= maxLength) return
        val lastWord = editable.subSequence(0, editable.length - 1).toString()
        // The flag stops the replace from re-entering this handler.
        selfChanged = true
        editable.replace(0, editable.length, lastWord)
        selfChanged = false
    }
}
