package kz.albevo.kolesadesign.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * Константа: символ "*" (обычно указывает на поле, которое обязательно для заполнения)
 */
private const val ASTERISK_CHAR = "*"

/**
 * Красит первый попавшийся символ "*" в тексте в цвет [colorRes]
 */
fun TextView.setSpanColorToAsteriskIfNeeded(textToModify: String, @ColorInt colorRes: Int) {
    // Only the first asterisk gets the colour; the parameter is a color int, despite the colorRes
    // name.
    val asteriskIndex = textToModify.indexOf(ASTERISK_CHAR)
    // indexOf returns -1 when nothing is found, so this range check also covers the no-asterisk
    // case.
    if (asteriskIndex in 0 until textToModify.length) {
        val spannable = SpannableString(textToModify)
        spannable.setSpan(
            ForegroundColorSpan(colorRes),
            asteriskIndex,
            asteriskIndex + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without an asterisk the plain text is set, replacing any earlier spans.
        text = spannable
    } else text = textToModify
}
