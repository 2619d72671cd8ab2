/*
 * Builds the coloured text for a value field. A non-empty selected value is shown in grey,
 * otherwise a non-empty hint is shown in blue, otherwise the result is plain empty text. The
 * colour is applied as one span over the whole string.
 */
package kz.albevo.kolesadesign.lists_items

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.extension.getColorCompat

private const val EMPTY_TEXT = ""

class ParameterValueGetValueDelegate {

    fun getValueText(
        context: Context,
        selectedValue: String?,
        hint: String
    ): CharSequence =
        when {
            // A selected value takes priority over the hint, and both null and "" fall through to
            // the hint check.
            !selectedValue.isNullOrEmpty() -> {
                getValueSpannable(context, selectedValue, R.color.grey_primary)
            }
            hint.isNotEmpty() -> {
                getValueSpannable(context, hint, R.color.blue_primary)
            }
            else -> EMPTY_TEXT
        }

    private fun getValueSpannable(
        context: Context,
        text: String,
        @ColorRes colorRes: Int
    ): Spannable {
        val valueSpannable = SpannableString(text)
        // The span covers index 0 to the length, and it is exclusive at both ends, so text later
        // inserted at either edge is not coloured.
        valueSpannable.setSpan(
            ForegroundColorSpan(context.getColorCompat(colorRes)),
            0,
            text.length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return valueSpannable
    }
}
