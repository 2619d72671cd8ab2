/*
 * Builds styled text for the account removal screen. toStyledSpannable finds the first '`' and the
 * first '~', drops both markers, and gives the text between them a medium typeface and a dark blue
 * colour. addBulletSpan then adds a bullet in front of the whole result.
 */
package kz.albevo.account.remove.extensions

import android.content.Context
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.Spanned.SPAN_EXCLUSIVE_INCLUSIVE
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan

import kz.albevo.authentication.R
import kz.albevo.kolesadesign.utils.CustomTypefaceSpan
import kz.albevo.sdk.util.extension.getTypefaceOrNull

private const val INDEX_NOT_FOUND = -1

// Text between the '`' and '~' markers gets the accent style; the markers themselves are removed.
fun String.toStyledSpannable(context: Context): SpannableString {
    // If the font cannot be loaded, only the colour span is applied.
    val typeface = context.getTypefaceOrNull(R.font.roboto_medium)
    val startDataIndex = indexOf('`')
    val endDataIndex = indexOf('~')

    // The text is styled only if both markers are present. If either is missing, the string is
    // wrapped unchanged, markers and all.
    return if (startDataIndex != INDEX_NOT_FOUND && endDataIndex != INDEX_NOT_FOUND) {
        // The later '~' is removed first so startDataIndex still points at '`'. For "a`bc~d":
        // start=1 and end=4, dropping index 4 gives "a`bcd", and dropping index 1 gives "abcd".
        val styledAgreementConditions = removeRange(endDataIndex, endDataIndex + 1)
            .removeRange(startDataIndex, startDataIndex + 1)
        val styledSpannable = SpannableString(styledAgreementConditions)

        if (typeface != null) {
            styledSpannable.setSpan(
                CustomTypefaceSpan(typeface),
                startDataIndex,
                endDataIndex - 1,
                SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        styledSpannable.setSpan(
            ForegroundColorSpan(
                context.resources.getColor(
                    kz.albevo.kolesadesign.R.color.blue_darkest
                )
            ),
            startDataIndex,
            endDataIndex - 1,
            SPAN_EXCLUSIVE_INCLUSIVE
        )

        styledSpannable
    } else {
        SpannableString(this)
    }
}

/**
 * Changes this SpannableString in place and returns the same instance. The bullet covers the full
 * length and uses margin_10x as its gap.
 */
fun SpannableString.addBulletSpan(context: Context): SpannableString {
    return this.apply {
        setSpan(
            BulletSpan(context.resources.getDimension(kz.albevo.kolesadesign.R.dimen.margin_10x).toInt()),
            0,
            length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
