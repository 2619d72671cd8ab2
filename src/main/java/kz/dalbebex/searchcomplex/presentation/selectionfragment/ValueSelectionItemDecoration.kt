/*
 * Draws dividers between the rows of a RecyclerView. It reserves dividerHeight pixels of top
 * offset for every adapter position above zero and then paints a rectangle into exactly that gap.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R
import kotlin.math.max

private const val NO_SPACING = 0

/**
 * Separates the rows of a value list with a thin divider above every row but the first.
 */
class ValueSelectionItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.divider) }
    /**
     * The density is truncated to an integer pixel height with a minimum of 1. For example, 2.75
     * gives 2 and 0.75 gives 1.
     */
    private val dividerHeight = max(1, context.resources.displayMetrics.density.toInt())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and NO_POSITION (-1) get no offset.
        outRect.top = if (parent.getChildAdapterPosition(view) > 0) dividerHeight else NO_SPACING
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The same rows skipped in getItemOffsets are skipped here, so paint only lands in
            // reserved space.
            if (parent.getChildAdapterPosition(child) <= 0) continue
            val bottom = child.top.toFloat()
            canvas.drawRect(child.left.toFloat(), bottom - dividerHeight, child.right.toFloat(), bottom, paint)
        }
    }
}
