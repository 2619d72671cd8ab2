/*
 * Removes whitespace from text being entered, as an Android InputFilter. A SpannableStringBuilder
 * source is edited in place and returned, while any other source is copied into a new String
 * without whitespace.
 */
package kz.albevo.authentication.password.presentation

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Input фильтр предназначен для того, чтобы удаляет все пробелы в пароле
 */
internal class PasswordSettingsInputFilter : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        if (source is SpannableStringBuilder) {
            // reversed() gives a separate copy, so deleting from source does not disturb this
            // iterator, and currIndex counts from the end. Example: for "a b", lastIndex is 2, so
            // currIndex 1 reads the space and maps to index 1, leaving "ab".
            val reverseIterator = source.reversed().iterator()
            val lastIndex = source.lastIndex
            var currIndex = 0
            while (reverseIterator.hasNext()) {
                val char = reverseIterator.next()
                val nextIndex = currIndex + 1
                if (char.isWhitespace()) {
                    // Обход идёт с конца, поэтому удаление не сдвигает ещё не просмотренные символы
                    val sourceIndex = lastIndex - currIndex
                    source.delete(sourceIndex, sourceIndex + 1)
                }
                currIndex = nextIndex
            }
            return source
        } else {
            // Both branches scan all of source, not only start until end, and a null source yields
            // an empty String, which replaces the input with nothing.
            val sb = StringBuilder()
            if (source != null) {
                for (i in source.indices) {
                    val char = source[i]
                    if (!char.isWhitespace()) {
                        sb.append(char)
                    }
                }
            }
            return sb.toString()
        }
    }
}
