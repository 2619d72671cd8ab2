/*
 * Draws a horizontal divider under each attached RecyclerView child, on top of the item content
 * because it uses onDrawOver.
 */
package kz.albevo.kolesadesign.utils

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BottomLineDividerDecoration(
    private val dividerDrawable: Drawable?,
    private val paddingLeft: Int = 0,
    private val shouldShowLastDivider: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A null drawable turns the decoration into a no-op.
        if (dividerDrawable == null) return
        // The extra paddingLeft indents only the start of the line; the right edge follows the
        // parent's right padding.
        val left: Int = parent.paddingLeft + paddingLeft
        val right: Int = parent.width - parent.paddingRight
        val childCount: Int = parent.childCount
        var i = 0
        val last: Int = childCount - 1
        while (i <= last) {
            // Skips the last currently attached child, which is not necessarily the adapter's last
            // item.
            if (!shouldShowLastDivider && i == last) break
            val child: View = parent.getChildAt(i)
            val params: RecyclerView.LayoutParams = child
                .getLayoutParams() as RecyclerView.LayoutParams
            // Adding translationY keeps the line with the item while it animates, e.g. bottom 200,
            // margin 8, translation -20 gives top 188.
            val top: Int = (
                    child.bottom
                            + params.bottomMargin
                            + child.getTranslationY().toInt())
            // Line thickness equals the drawable's intrinsic height.
            val bottom: Int = top + dividerDrawable.intrinsicHeight
            dividerDrawable.setBounds(left, top, right, bottom)
            dividerDrawable.draw(canvas)
            ++i
        }
    }
}
