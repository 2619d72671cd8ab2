/*
 * Binds the extra-parameters toggle, the row's second child, to the item's expanded flag and
 * reports each user toggle to the listener with the new value.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.ToggleButton

import androidx.recyclerview.widget.RecyclerView

import kz.dalbebex.searchcomplex.presentation.adapter.listeners.ExtraParamsItemChangeListener
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

class ExtraParamsFormViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val extraParamsTextView = (view as LinearLayout).getChildAt(1) as ToggleButton

    fun <T: SearchFormItemData> onBind(
        searchFormItemData: T,
        formItemListener: ExtraParamsItemChangeListener
    ) {
        if (searchFormItemData !is SearchFormItemData.ExtraParamsFormItem) return

        // Dropping the old listener before setting isChecked stops this programmatic change from
        // writing into the previously bound item or reporting a toggle the user did not make.
        extraParamsTextView.setOnCheckedChangeListener(null)
        extraParamsTextView.isChecked = searchFormItemData.value

        extraParamsTextView.setOnCheckedChangeListener { _, isChecked ->
            searchFormItemData.value = isChecked
            formItemListener.onExtraParamsStateChanged(searchFormItemData.value)
        }
    }
}
