/*
 * Draws a filled circle in the leading margin of the text it spans and indents every line by twice
 * the radius plus the gap. The dot is drawn only on the line where the span starts, so wrapped
 * lines are indented but get no dot.
 */
package kz.albevo.kolesadesign.bullet_list

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

class BulletPointSpan(
    private val gapWidth: Int = STANDARD_GAP_WIDTH,
    private val bulletRadius: Int = STANDARD_BULLET_RADIUS,
    private val useColor: Boolean = true,
    private val color: Int = STANDARD_COLOR
) : LeadingMarginSpan {

    /**
     * With the defaults, radius 4 and gap 2, each line is indented 10 pixels.
     */
    override fun getLeadingMargin(first: Boolean): Int = 2 * bulletRadius + gapWidth

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        if ((text as? Spanned)?.getSpanStart(this) == start) {
            val style = paint.style
            // The paint is shared with the text, so its color and style are saved here and
            // restored after drawing the circle.
            val oldColor = if (useColor) paint.color else 0
            if (useColor) {
                paint.color = color
            }
            paint.style = Paint.Style.FILL
            // Bottom includes the added line spacing; removing it centres the dot on the glyphs.
            // Example: top 0, bottom 40, spacingAdd 8, multiplier 1 gives 16, not 20.
            val yPosition =
                if (layout != null && layout.lineCount > 1) (top + bottom - layout.spacingAdd * layout.spacingMultiplier) / 2
                else (top + bottom) / 2F

            // The centre sits one radius in from x, on the left when dir is -1.
            canvas.drawCircle(
                (x + dir * bulletRadius).toFloat(),
                yPosition,
                bulletRadius.toFloat(),
                paint
            )
            if (useColor) {
                paint.color = oldColor
            }
            paint.style = style
        }
    }
}
