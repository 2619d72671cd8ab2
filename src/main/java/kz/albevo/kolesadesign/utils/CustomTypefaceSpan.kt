/*
 * A text span that swaps in a given typeface but keeps the style the paint already had, for both
 * drawing and measuring.
 */
package kz.albevo.kolesadesign.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

private const val DEFAULT_TYPEFACE_STYLE = 0x0

class CustomTypefaceSpan(private val customTypeface: Typeface) : MetricAffectingSpan() {
    override fun updateDrawState(ds: TextPaint) {
        update(ds, customTypeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        // Applying the span during measurement as well keeps text widths consistent with the
        // glyphs that are drawn.
        update(paint, customTypeface)
    }

    private fun update(
        textPaint: TextPaint,
        typeface: Typeface?
    ) {
        val oldTypeface: Typeface? = textPaint.typeface
        // A paint with no typeface falls back to style 0, so the custom face is used without a
        // style.
        val oldStyle: Int = oldTypeface?.style ?: DEFAULT_TYPEFACE_STYLE
        textPaint.typeface = Typeface.create(typeface, oldStyle)
    }
}
