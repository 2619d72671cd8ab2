/*
 * Draws a divider drawable below each visible RecyclerView child, spanning the parent's width
 * inside its horizontal padding.
 */
package kz.albevo.fraud.presentation.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kz.albevo.message.R

class AdvertServiceItemDecorator(val context: Context) : RecyclerView.ItemDecoration() {

    private var divider: Drawable? = ContextCompat.getDrawable(
        context, R.drawable.advert_service_divider
    )

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts just below the child's bottom margin, and its height is the
            // drawable's intrinsic height. For example, a child ending at 200 with a margin of 8
            // and a 2px divider gets bounds from 208 to 210.
            val top = child.bottom + params.bottomMargin
            val bottom = top + (divider?.intrinsicHeight ?: 0)
            divider?.let {
                it.setBounds(left, top, right, bottom)
                it.draw(c)
            }
        }
    }
}
