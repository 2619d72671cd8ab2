/*
 * Sets the top and bottom margins of the first child of a divider row from dimension resources
 * carried by the item, leaving its left and right margins as they were.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

private const val DIVIDER_VIEW_POSITION = 0

class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val dividerView = (view as LinearLayout).getChildAt(DIVIDER_VIEW_POSITION)

    fun <T: SearchFormItemData> onBind(dividerData: T) {
        if (dividerData !is SearchFormItemData.DividerFormItem) return
        // getDimension returns pixels as a float, and toInt truncates, so 12.75 becomes 12.
        setMargins(
            dividerView,
            top = dividerView.resources.getDimension(dividerData.topMarginRes).toInt(),
            bottom = dividerView.resources.getDimension(dividerData.bottomMarginRes).toInt()
        )
    }

    private fun setMargins(
        view: View,
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null
    ): ViewGroup.MarginLayoutParams? {
        // A null argument keeps the current margin. If the layout params are not
        // MarginLayoutParams, nothing is changed and null is returned, but requestLayout still
        // runs because the second apply is not a safe call.
        return (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            setMargins(
                left ?: leftMargin,
                top ?: topMargin,
                right ?: rightMargin,
                bottom ?: bottomMargin
            )
        }.apply { view.requestLayout() }
    }
}
