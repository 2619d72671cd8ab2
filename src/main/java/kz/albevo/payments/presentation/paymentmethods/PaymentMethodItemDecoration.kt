/*
 * Draws a divider over the top edge of every visible row except the first child, on top of the row
 * content. Each divider spans the list's width inside its left and right padding.
 */
package kz.albevo.payments.presentation.paymentmethods

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.kolesadesign.R

private const val NO_HEIGHT = 0

class PaymentMethodItemDecoration(
    private val context: Context
) : RecyclerView.ItemDecoration() {

    /**
     * Loaded on the first draw; when the drawable is missing, nothing is drawn.
     */
    private val divider: Drawable? by
        lazy { ContextCompat.getDrawable(context, R.drawable.list_divider) }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val dividerLeft = parent.paddingLeft
        val dividerRight = parent.width - parent.paddingRight

        val childCount = parent.childCount
        // Starts at 1 so no divider sits above the first laid-out child. Indices follow the
        // visible child views, not adapter positions.
        for (i in 1 until childCount) {
            val child = parent.getChildAt(i)

            val dividerTop = child.top
            val dividerBottom = dividerTop + (divider?.intrinsicHeight ?: NO_HEIGHT)

            divider?.let {
                it.setBounds(
                    dividerLeft,
                    dividerTop,
                    dividerRight,
                    dividerBottom
                )
                it.draw(c)
            }
        }
    }
}
