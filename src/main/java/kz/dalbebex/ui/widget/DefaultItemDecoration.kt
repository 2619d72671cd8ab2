/*
 * getItemOffsets reserves one pixel below each row, and onDraw paints that gap, so the line sits
 * in space the row does not cover. Both methods use isLast to skip the last adapter item and any
 * view that has no adapter position.
 */
package kz.dalbebex.ui.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

private const val DIVIDER_HEIGHT_PX = 1
private val DIVIDER_COLOR = Color.parseColor("#FFE0E0E0")

/**
 * Draws a one-pixel light grey line under every row but the last. Needs no context, so lists can
 * take it without a theme.
 */
class DefaultItemDecoration : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = DIVIDER_COLOR }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!isLast(view, parent)) {
            outRect.set(0, 0, 0, DIVIDER_HEIGHT_PX)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The line spans the list's inner width, between its left and right padding.
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (isLast(child, parent)) continue
            // The line starts at the child's bottom edge, inside the gap reserved below it; bottom
            // margins are not added.
            val top = child.bottom.toFloat()
            canvas.drawRect(left, top, right, top + DIVIDER_HEIGHT_PX, paint)
        }
    }

    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // NO_POSITION covers views that are being removed or are not yet bound. With 5 items,
        // position 4 is the last and gets no line.
        return position == RecyclerView.NO_POSITION || position == count - 1
    }
}
