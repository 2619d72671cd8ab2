/*
 * Text helpers for marking required fields with a coloured star, null-aware string conversion,
 * lenient whole-number parsing and HTML rendering.
 */
package kz.dalbebex.utils

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import kz.dalbebex.R

/**
 * Colours the first existing '*'; if there is none, appends " *" and colours that star. With a
 * null context, the text is returned unchanged.
 */
fun CharSequence.appendRedStar(context: Context?): CharSequence {
    return context?.let {
        var currentText = toString()
        var starOffset = currentText.indexOf("*")
        if (starOffset == -1) {
            currentText += " *"
            starOffset = currentText.length - 1
        }
        val spannableStringBuilder = SpannableString(currentText)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.dalbebex_yellow_error_text_color
                )
            ),
            starOffset,
            starOffset + 1,
            0
        )
        spannableStringBuilder

    } ?: this
}

fun Any?.toStringOrNull(): String? = this.toString().run {
    // A null value, and any object whose toString gives "" or "null", map to null.
    if (this.isEmpty() || this == "null") null
    else this
}

fun Any?.toStringOrEmpty() = this.toStringOrNull().orEmpty()

/**
 * Spaces are removed and commas become dots, so "1 500" gives 1500, while "12,5" becomes "12.5"
 * and yields null.
 */
fun String.getLongValue(): Long? =
    this.replace(" ".toRegex(), "")
        .replace(",".toRegex(), ".")
        .replace("[^0-9\\.,]".toRegex(), "")
        .toLongOrNull()

fun String.getFromHtml(): Spanned =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    else
        Html.fromHtml(this)

fun String.newLinesToHtml(): String {
    return this.replace("\n", "<br>")
}
