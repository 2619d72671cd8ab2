/*
 * Reads the theme's listDivider drawable once, when the decoration is built, and uses its height
 * both to reserve space under each row and to size the line it draws. getItemOffsets and
 * onDrawOver return early when no drawable was found, and the decoration then changes nothing.
 * Lines are drawn over the children, below each child's bottom margin.
 */
package kz.dalbebex.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the theme's list divider under every row but the last. Without a context there is no
 * divider to draw, and the rows are laid out as they are.
 */
class SimpleDividerItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    /**
     * The TypedArray is recycled as soon as the drawable has been read. The drawable is still null
     * if the theme sets no divider.
     */
    private val divider: Drawable? = context?.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))?.let {
        val drawable = it.getDrawable(0)
        it.recycle()
        drawable
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        if (!isLast(view, parent)) {
            // A divider without an intrinsic height, for example one reporting -1, still reserves
            // 1 pixel.
            outRect.set(0, 0, 0, drawable.intrinsicHeight.coerceAtLeast(1))
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (isLast(child, parent)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Adding the bottom margin puts the line below the margin, in the space that
            // getItemOffsets leaves.
            val top = child.bottom + params.bottomMargin
            drawable.setBounds(left, top, right, top + drawable.intrinsicHeight.coerceAtLeast(1))
            drawable.draw(canvas)
        }
    }

    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With an empty adapter, count - 1 is -1, so only NO_POSITION can match.
        return position == RecyclerView.NO_POSITION || position == count - 1
    }
}
