/*
 * Draws max equal rounded segments across the bounds, each followed by a divider strip. Segments
 * whose index is below the drawable's level use the filled color and the rest use the empty color.
 * Each level change triggers a redraw. Alpha and color filters are ignored.
 */
package kz.albevo.kolesadesign.progress

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** Implementation of drawable composed of segments. */
internal class ProgressDrawable(
    private val max: Int,
    private val filledColor: Int,
    private val emptyColor: Int,
    private val dividerColor: Int,
    private val cornerRadius: Float
) : Drawable() {

    private var paint: Paint = Paint().also { it.isAntiAlias = true }

    override fun setAlpha(alpha: Int) {
        // no-op
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // no-op
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * Returning true reports that the appearance changed with the level.
     */
    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf()
        return true
    }

    override fun draw(canvas: Canvas) {
        // Zero segments draws nothing and avoids dividing by zero below.
        if (max == 0) return
        val width = bounds.width().toFloat()
        val top = bounds.top.toFloat()
        val bottom = bounds.bottom.toFloat()
        // Example: width 400, max 4, divider 8 gives width2 = 92. divideFactor is integer
        // division, 8 / 4 = 2, so the first segment spans 0–94 and its divider spans 94–102.
        val width2 = (width / max) - DIVIDER_FIXED_WIDTH
        val divideFactor = DIVIDER_FIXED_WIDTH / max
        // Segments are laid out from x = 0, not from bounds.left.
        var left = 0f
        for (segment in 0 until max) {
            paint.color = getColor(segment)
            val right = left + width2 + divideFactor
            canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint)
            left = right + DIVIDER_FIXED_WIDTH
            paint.color = dividerColor
            canvas.drawRect(right, top, left, bottom, paint)
        }
    }

    /**
     * Determines the segment color based on its position in the row.
     * @param indx position in the row
     */
    private fun getColor(indx: Int): Int {
        return if (indx < level) {
            filledColor
        } else {
            emptyColor
        }
    }
}
