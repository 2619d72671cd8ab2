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
     * Over the limit it drops characters from the end until the count is back within the limit,
     * so a multi-character paste over the limit is trimmed in one pass.
     */
    override fun afterTextChanged(editable: Editable) {
        if (selfChanged) return
        val words = editable.toString().filterNot { it.isWhitespace() }
        if (words.length <= maxLength) return
        var end = editable.length
        var excess = words.length - maxLength
        while (excess > 0) {
            end--
            if (!editable[end].isWhitespace()) excess--
        }
        val lastWord = editable.subSequence(0, end).toString()
        // The flag stops the replace from re-entering this handler.
        selfChanged = true
        editable.replace(0, editable.length, lastWord)
        selfChanged = false
    }
}
