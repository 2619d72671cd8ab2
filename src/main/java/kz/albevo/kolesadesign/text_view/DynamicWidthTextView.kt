/*
 * Shrinks the measured width of a text view to its widest laid-out line plus its compound padding.
 * The measured height is kept as the superclass computed it.
 */
package kz.albevo.kolesadesign.text_view

import android.content.Context
import android.text.Layout
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class DynamicWidthTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatTextView(context, attrs, defStyle) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Before the first layout exists, the width measured by the superclass is kept unchanged.
        val layout = layout ?: return

        // The fractional line width is rounded up so the last glyph is not clipped. For lines of
        // 120.3 and 87.0 px with 8 px compound padding on each side, the width is 121 + 8 + 8 =
        // 137.
        val desired = Math.ceil(getMaxLineWidth(layout).toDouble()).toFloat().toInt()
        setMeasuredDimension(desired + compoundPaddingLeft + compoundPaddingRight, measuredHeight)
    }

    private fun getMaxLineWidth(layout: Layout): Float {
        var maxWidth = 0.0f

        // Lines are laid out at the width the superclass measured, so the result never re-wraps
        // the text.
        val lineCount = layout.lineCount

        (0 until lineCount).forEach {
            maxWidth = Math.max(maxWidth, layout.getLineWidth(it))
        }
        return maxWidth
    }
}
