/*
 * Binds a checkable search-form item to a LabeledCheckBox row. The check listener is attached
 * first, and then the stored check state, the label and the optional info icon are applied. A
 * toggle writes the new state into the item before reporting it, so the listener reads the updated
 * value.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kz.dalbebex.customviews.labeledcheck.InfoClickListener
import kz.dalbebex.customviews.labeledcheck.LabeledCheckBox
import kz.dalbebex.customviews.labeledcheck.LabeledCheckChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.CheckableFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

class CheckableFormViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val labeledCheckBox = view as LabeledCheckBox

    fun <T: SearchFormItemData> onBind(searchFormItemData: T, formItemListener: CheckableFormItemChangeListener) {
        // Items of any other subtype return here, so the row keeps whatever it showed from its
        // last binding.
        if (searchFormItemData !is SearchFormItemData.CheckableFormItem) return

        // A fresh listener is set on every bind, so a recycled row's callbacks capture the item
        // bound now rather than an earlier one.
        labeledCheckBox.setCheckChangeListener(object: LabeledCheckChangeListener {
            override fun onCheckChanged(isChecked: Boolean) {
                searchFormItemData.value = isChecked
                formItemListener.onCheckStateChanged(searchFormItemData)
            }
        })

        labeledCheckBox.setCheckState(searchFormItemData.value)

        labeledCheckBox.setLabel(searchFormItemData.label)

        // The info icon is set up only when both title and text exist, which makes the later
        // non-null assertions hold unless the item changes them afterwards; otherwise a recycled
        // row's icon is hidden.
        if (searchFormItemData.infoTitle != null && searchFormItemData.infoText != null) {
            labeledCheckBox.setUpInfoIcon(object : InfoClickListener {
                override fun onInfoClicked() {
                    formItemListener.onInfoClicked(
                        searchFormItemData.infoTitle!!,
                        searchFormItemData.infoText!!
                    )
                }

            })
        } else {
            labeledCheckBox.setUpInfoIcon(null)
        }

    }
}
