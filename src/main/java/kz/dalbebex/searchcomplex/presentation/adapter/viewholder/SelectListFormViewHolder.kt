/*
 * Binds a select-list form item to a SelectionView and forwards its click and clear actions to the
 * select-list listener. The click listener is set once in init and reads the item and listener
 * stored by the latest onBind, so onBind must run before any click. A stored selection is shown
 * unless its key is "default" or its key or label is missing; in those cases the view is cleared.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kz.dalbebex.customviews.selectionview.SelectedValueViewData
import kz.dalbebex.customviews.selectionview.SelectionListener
import kz.dalbebex.customviews.selectionview.SelectionView
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.SelectListFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData.SelectListFormItem

class SelectListFormViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val selectionView = view as SelectionView

    private lateinit var searchFormItemData: SelectListFormItem
    private lateinit var formItemListener: SelectListFormItemChangeListener

    init {
        selectionView.setClickListener(object : SelectionListener {
            override fun onViewClick() {
                formItemListener.onSelectListClicked(searchFormItemData)
            }

            override fun onViewClear() {
                formItemListener.onSelectListCleared(searchFormItemData)
            }

            override fun onSelectedViewClear() {

            }
        })
    }

    fun <T : SearchFormItemData> onBind(searchFormItemData: T, formItemListener: SelectListFormItemChangeListener) {

        // Items of another type leave both the view and the stored fields unchanged.
        if (searchFormItemData !is SelectListFormItem) return

        this.formItemListener = formItemListener
        this.searchFormItemData = searchFormItemData

        selectionView.setLabel(searchFormItemData.label)

        if (searchFormItemData.selectedValueKey != null && searchFormItemData.selectedValueLabel != null) {

            val selectedValueViewData = getSelectedValueViewData(searchFormItemData)

            // For the "default" key no selection is shown, so the view is cleared.
            if (selectedValueViewData != null) {
                selectionView.setSelection(selectedValueViewData)
            } else {
                selectionView.clearSelection()
            }

        } else {
            selectionView.clearSelection()
        }
    }

    private fun getSelectedValueViewData(selectionData: SelectListFormItem): SelectedValueViewData? {
        // Returns null for the "default" key. For any other key it builds the view data from the
        // stored key and label, and the non-null assertions rely on onBind having checked both.
        return when (selectionData.selectedValueKey) {
            KEY_DEFAULT -> null
            else -> {
                SelectedValueViewData(
                    key = selectionData.selectedValueKey!!,
                    value = selectionData.selectedValueLabel!!
                )
            }
        }
    }
}

private const val KEY_DEFAULT = "default"
