/*
 * Binds one MultiSelectorItemData to a FrameLayout row whose first child is the label TextView,
 * and toggles the item's selection on click. onBind stores the item and listener and styles the
 * row from isSelected. The single click listener set in init then flips that flag, reports the
 * item and restyles the row.
 */
package kz.dalbebex.customviews.mutiselectorview

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.kolesadesign.utils.setTextColorRes
import kz.dalbebex.R

/**
 *
 * [MultiSelectorItemViewHolder] - холдер для [MultiSelectorAdapter].
 *
 * @param [view] - корневая вью, контейнер, где лежит текст.
 */
internal class MultiSelectorItemViewHolder(
    private val view: View,
) : RecyclerView.ViewHolder(view) {

    /**
     * The root must be a FrameLayout with a TextView as child 0, or these casts throw
     * ClassCastException when the holder is created.
     */
    private val containerViewGroup: FrameLayout = view as FrameLayout
    private val itemTextView: TextView = containerViewGroup.getChildAt(0) as TextView

    private var itemClickListener: MultiSelectorItemClickListener =
        EmptyMultiSelectorItemClickListener
    private lateinit var multiSelectorItemData: MultiSelectorItemData

    init {
        view.setOnClickListener {
            // The flag is flipped on the same object the adapter keeps in its list, so the
            // listener sees the new state and a later rebind shows it.
            multiSelectorItemData.isSelected = !multiSelectorItemData.isSelected
            itemClickListener.onItemClick(multiSelectorItemData)
            changeToggleState(multiSelectorItemData.isSelected)
        }
    }

    /** Метод для заполнения контента в холдере [multiSelectorItemData] и
     mетод для обработки нажатия на [itemClickListener]. */
    fun onBind(
        multiSelectorItemData: MultiSelectorItemData,
        itemClickListener: MultiSelectorItemClickListener,
    ) {
        this.multiSelectorItemData = multiSelectorItemData
        this.itemClickListener = itemClickListener

        itemTextView.text = multiSelectorItemData.label

        changeToggleState(multiSelectorItemData.isSelected)
    }

    private fun changeToggleState(isChecked: Boolean) {
        if (isChecked) {
            setCheckedState()
        } else {
            setDefaultState()
        }
    }

    private fun setCheckedState() {
        containerViewGroup.setBackgroundResource(R.drawable.customview_multi_selector_item_view_selected_bg)
        itemTextView.setTextColorRes(kz.albevo.base.R.color.app_black)
    }

    private fun setDefaultState() {
        containerViewGroup.setBackgroundResource(R.drawable.customview_multi_selector_item_view_default_bg)
        itemTextView.setTextColorRes(R.color.app_blue_dark)
    }
}
