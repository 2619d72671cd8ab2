/*
 * Replaces a text range with a padded, rounded label. getSize reserves the text width plus padding
 * on both sides. draw fills the label with the background color, then writes the text in the text
 * color using the same paint.
 */
package kz.albevo.payments.presentation.balancefill.bonus

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws the spanned text on a rounded label of [backgroundColor], with [horizontalPadding] on each
 * side and [verticalPadding] above and below the text.
 */
internal class RoundedBackgroundSpan(
    context: Context,
    private val backgroundColor: Int,
    private val textColor: Int,
    private val horizontalPadding: Int,
    private val verticalPadding: Int,
    private val cornerRadius: Float,
) : ReplacementSpan() {

    /**
     * Font metrics are left as they are, so the line height comes from the text alone. Text 40 px
     * wide with padding 8 gives a width of 56.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int = (paint.measureText(text, start, end) + 2 * horizontalPadding).toInt()

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        val width = paint.measureText(text, start, end) + 2 * horizontalPadding
        // ascent is negative, so the top of the rectangle sits above the baseline y.
        val rect = RectF(
            x,
            y + paint.ascent() - verticalPadding,
            x + width,
            y + paint.descent() + verticalPadding,
        )
        paint.color = backgroundColor
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + horizontalPadding, y.toFloat(), paint)
    }
}
