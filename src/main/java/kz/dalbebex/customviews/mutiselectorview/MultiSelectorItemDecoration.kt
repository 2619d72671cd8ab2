package kz.dalbebex.customviews.mutiselectorview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R

/**
 * Adapter position of the first item in the list.
 */
private const val FIRST_ELEMENT_POSITION = 0

/**
 * Spaces the items of the horizontal row apart: every item but the first gets the gap on its left.
 */
class MultiSelectorItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) != FIRST_ELEMENT_POSITION) {
            outRect.left = view.resources.getDimensionPixelSize(R.dimen.customview_multi_selector_item_spacing)
        }
    }
}
