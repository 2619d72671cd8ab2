/*
 * Item decoration that draws a divider below each visible list child except the last one. Each
 * divider spans the list's width inside its left and right padding. Drawing happens in onDrawOver,
 * so dividers appear on top of item content.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.message.R

internal class OwnAdvertListDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val dividerDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.layout_conversations_adapter_divider)

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // If the divider drawable could not be loaded, nothing is drawn.
        dividerDrawable ?: return

        val dividerLeft = parent.paddingLeft
        val dividerRight = parent.width - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            // Skips the last attached child, which is the last visible view and need not be the
            // last item in the adapter.
            if (i == childCount - 1) {
                continue
            }

            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height, e.g. bottom 300, margin 8 and height 2 give bounds 308 to 310.
            val dividerTop = child.bottom + params.bottomMargin
            val dividerBottom = dividerTop + dividerDrawable.intrinsicHeight

            dividerDrawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            dividerDrawable.draw(canvas)
        }
    }
}
