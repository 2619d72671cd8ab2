/*
 * Draws a divider under every attached row except the last child view. Each divider spans from a
 * left inset, read from resources once at construction, to the list's right padding edge.
 */
package kz.albevo.message.conversations.presentation.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.message.R

internal class ConversationsListDecoration(context: Context) : RecyclerView.ItemDecoration() {
  private val dividerDrawable: Drawable? =
    ContextCompat.getDrawable(context, R.drawable.layout_conversations_adapter_divider)
  private val left: Int = context.resources.getDimension(R.dimen.conversations_divider_margin_left)
    .toInt()

  override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    // If the drawable resource is missing, no dividers are drawn at all.
    val divider = dividerDrawable ?: return
    val right = parent.width - parent.paddingRight
    val childCount = parent.childCount
    for (i in 0 until childCount) {
      if (i != childCount - 1) {
        val view = parent.getChildAt(i)
        val params = view.layoutParams as RecyclerView.LayoutParams
        // Adding translationY keeps the divider attached to a row while it animates; bottom 200,
        // margin 4 and translationY -10 give a top of 194.
        val top = view.bottom + params.bottomMargin + view.translationY.toInt()
        val bottom = top + divider.intrinsicHeight
        divider.setBounds(left, top, right, bottom)
        divider.draw(canvas)
      }
    }
  }
}
