/*
 * Draws a divider below each attached child view except the last one. It uses onDrawOver, so
 * dividers paint on top of row content. Each divider runs from a fixed left inset to the parent's
 * right padding edge, and its height is the drawable's intrinsic height.
 */
package kz.albevo.message.conversations.presentation.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.message.R

internal class ConversationsDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val dividerDrawable: Drawable? = ContextCompat.getDrawable(
        context,
        R.drawable.layout_conversations_adapter_divider
    )
    private val left = context.resources.getDimension(R.dimen.conversations_divider_margin_left).toInt()

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // If the drawable does not resolve, nothing is drawn.
        dividerDrawable ?: return

        val right = parent.width - parent.paddingRight

        (0 until parent.childCount).forEach {  index ->
            if (index != parent.childCount - 1) {
                // The skipped child is the last attached view, not necessarily the last adapter
                // item.
                val child = parent.getChildAt(index)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // Adding translationY makes dividers follow animating rows: bottom 200, margin 0
                // and translationY -10 give top 190.
                val top = child.bottom + params.bottomMargin + child.translationY.toInt()
                val bottom = top + dividerDrawable.intrinsicHeight
                dividerDrawable.setBounds(left, top, right, bottom)
                dividerDrawable.draw(canvas)
            }
        }
    }
}
