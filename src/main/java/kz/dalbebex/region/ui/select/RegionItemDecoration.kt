/*
 * Reserves and paints a thin line beneath item rows in a RecyclerView by reading the adapter's
 * view types. getItemOffsets adds a gap under a row and onDraw fills exactly that gap. Both ask
 * hasDividerBelow, so the space and the drawing always agree.
 */
package kz.dalbebex.region.ui.select

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R
import kotlin.math.max

/**
 * Must match the item row view type returned by RegionItemAdapter, or no divider is ever drawn.
 */
private const val ITEM_VIEW_TYPE = R.layout.region_item_item

/**
 * Draws a thin divider under every item row whose next row is an item row too, so headers and
 * titles stay apart from the list lines.
 */
class RegionItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.divider) }
    /**
     * Whole pixels from screen density, never below 1: density 2.75 gives 2 and 0.75 gives 1.
     */
    private val height = max(1, context.resources.displayMetrics.density.toInt())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDividerBelow(view, parent)) outRect.bottom = height
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDividerBelow(child, parent)) continue
            val top = child.bottom.toFloat()
            canvas.drawRect(child.left.toFloat(), top, child.right.toFloat(), top + height, paint)
        }
    }

    private fun hasDividerBelow(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter ?: return false
        // NO_POSITION covers views being removed, and the last row has no next row to compare
        // with.
        if (position == RecyclerView.NO_POSITION || position + 1 >= adapter.itemCount) return false
        return adapter.getItemViewType(position) == ITEM_VIEW_TYPE &&
            adapter.getItemViewType(position + 1) == ITEM_VIEW_TYPE
    }
}
