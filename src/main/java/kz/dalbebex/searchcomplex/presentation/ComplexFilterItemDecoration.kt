package kz.dalbebex.searchcomplex.presentation

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R

/**
 * Zero spacing value, in the units the decoration uses.
 */
private const val NO_SPACING = 0

/**
 * Spaces the rows of the complex search form: every row but the last gets a margin_8x gap below
 * it, the last one none.
 */
class ComplexFilterItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val spacing: Int = context.resources.getDimensionPixelSize(R.dimen.margin_8x)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val isLast = position == RecyclerView.NO_POSITION || position == state.itemCount - 1
        outRect.set(NO_SPACING, NO_SPACING, NO_SPACING, if (isLast) NO_SPACING else spacing)
    }
}
