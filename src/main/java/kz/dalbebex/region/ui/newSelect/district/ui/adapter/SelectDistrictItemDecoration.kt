/*
 * Reserves and paints a divider about one dp high below header and city rows. getItemOffsets makes
 * room under the row and onDraw fills that room. Both use hasDividerBelow, so the space and the
 * line always agree.
 */
package kz.dalbebex.region.ui.newSelect.district.ui.adapter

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
 * Draws a thin divider under the header and the current-city rows, which set the whole-list
 * choices apart from the district rows (these draw their own separators).
 */
class SelectDistrictItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.divider) }
    /**
     * Density is truncated to whole pixels, with a floor of 1: density 1.5 gives 1 px and 2.75
     * gives 2 px.
     */
    private val height = max(1, context.resources.displayMetrics.density.toInt())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Other rows keep a bottom offset of 0 and get no extra space.
        if (hasDividerBelow(view, parent)) outRect.bottom = height
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDividerBelow(child, parent)) continue
            // The divider is drawn from the child's bottom edge into the offset reserved above.
            val top = child.bottom.toFloat()
            canvas.drawRect(child.left.toFloat(), top, child.right.toFloat(), top + height, paint)
        }
    }

    private fun hasDividerBelow(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter ?: return false
        // No divider for a view without an adapter position, such as one being removed, or for the
        // last row, so nothing is drawn below the list's end.
        if (position == RecyclerView.NO_POSITION || position + 1 >= adapter.itemCount) return false
        val viewType = adapter.getItemViewType(position)
        return viewType == HEADER_VIEW_TYPE || viewType == CITY_VIEW_TYPE
    }
}
