/*
 * Draws a divider drawable under RecyclerView rows after the children are drawn, spanning the
 * padded width. Rows are skipped when their adapter position is unknown, when it equals the
 * visible child count minus one, when the row is a header, or when the next position is a header.
 * View types are read from the adapter and matched to the enum by id.
 */
package kz.albevo.authentication.settings.phonelist.presentation.adapter

import android.content.Context
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import kz.albevo.authentication.R
import kz.albevo.authentication.settings.phonelist.presentation.adapter.PhoneListAdapterViewType.Header

class PhoneListItemDecoration(
    context: Context
) : RecyclerView.ItemDecoration() {

    /**
     * Resolved once at construction; if it is null, onDrawOver draws nothing.
     */
    private val divider = ContextCompat.getDrawable(context, R.drawable.list_divider)

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (divider == null) return

        val childCount = parent.childCount
        val dividerLeft = parent.paddingLeft
        val dividerRight = parent.width - parent.paddingRight

        if (childCount <= 0) return

        repeat(childCount) { index ->
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)

            if (shouldShowDivider(parent, position, childCount)) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                // Sits just below the child's bottom margin and adds its translationY, so the
                // divider follows rows during animations.
                val top = child.bottom + params.bottomMargin + child.translationY.toInt()
                val bottom = top + divider.intrinsicHeight

                divider.setBounds(dividerLeft, top, dividerRight, bottom)
                divider.draw(canvas)
            }
        }
    }

    private fun shouldShowDivider(parent: RecyclerView, position: Int, childCount: Int): Boolean {
        if (position == NO_POSITION) return false
        if (position == childCount - 1) return false
        // Checking both this position and the next one keeps a divider from touching a header from
        // above or below.
        if (getItemViewType(parent, position) == Header) return false
        if (getItemViewType(parent, position + 1) == Header) return false

        return true
    }

    /**
     * An absent adapter, an exception from the adapter, or an id with no matching enum all yield
     * null, which never equals Header and so never suppresses a divider.
     */
    private fun getItemViewType(recyclerView: RecyclerView, position: Int): PhoneListAdapterViewType? =
        runCatching { recyclerView.adapter?.getItemViewType(position) }
            .getOrNull()
            .let { viewType -> PhoneListAdapterViewType.values().firstOrNull { it.id == viewType } }
}
