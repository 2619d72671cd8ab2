/*
 * Draws the list_divider drawable as a horizontal line over each visible row of a RecyclerView.
 * Each line spans the list's width minus its left and right padding. Because it draws in
 * onDrawOver, the line sits above row content, and no extra space is reserved for it.
 */
package kz.albevo.kolesadesign.feedback.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.kolesadesign.R

class FeedbackFormListDecoration(
    context: Context,
) : RecyclerView.ItemDecoration() {

    /**
     * The !! throws at construction if the drawable cannot be loaded.
     */
    private val dividerDrawable: Drawable = ContextCompat.getDrawable(context, R.drawable.list_divider)!!

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val dividerLeft = parent.paddingLeft
        val dividerRight = parent.width - parent.paddingRight
        val childCount = parent.childCount

        // Divider is drawn along the top edge of every visible child
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val dividerTop: Int = child.top
            // The height comes from the drawable, so a child whose top is 120 with a 2-pixel
            // divider gets bounds 120 to 122.
            val dividerBottom: Int = dividerTop + dividerDrawable.intrinsicHeight

            dividerDrawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            dividerDrawable.draw(canvas)
        }
    }
}
