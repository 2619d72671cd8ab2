/*
 * Shows a single-select search form item in a SelectionView, the same way the multi-select holder
 * does, but taps and clears go to onSingleSelectClicked and onSingleSelectCleared. onBind stores
 * the item and listener, which the click callbacks read when they fire. A tap before the first
 * matching bind throws, because the lateinit fields are still unset.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.customviews.selectionview.SelectedValueViewData
import kz.dalbebex.customviews.selectionview.SelectionListener
import kz.dalbebex.customviews.selectionview.SelectionView
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.SingleSelectFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

class SingleSelectFormViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Throws ClassCastException if the view is not a SelectionView.
     */
    private val selectionView = view as SelectionView
    private lateinit var formItemListener: SingleSelectFormItemChangeListener
    private lateinit var searchFormItemData: SearchFormItemData.SingleSelectFormItem

    init {
        // Set once per holder; the callbacks always act on the item from the latest bind.
        selectionView.setClickListener(object : SelectionListener {
            override fun onViewClick() {
                formItemListener.onSingleSelectClicked(this@SingleSelectFormViewHolder, searchFormItemData)
            }

            override fun onViewClear() {
                formItemListener.onSingleSelectCleared(searchFormItemData)
            }

            override fun onSelectedViewClear() = Unit

        })
    }

    fun <T : SearchFormItemData> onBind(
        searchFormItemData: T,
        formItemListener: SingleSelectFormItemChangeListener
    ) {
        // A mismatched item type is skipped and leaves the earlier binding in place.
        if (searchFormItemData !is SearchFormItemData.SingleSelectFormItem) {
            return
        }

        this.formItemListener = formItemListener
        this.searchFormItemData = searchFormItemData

        selectionView.setLabel(searchFormItemData.label)
        // Falls back to empty text when there are no defaults.
        selectionView.setSubLabel(searchFormItemData.default.firstOrNull() ?: "")
        val selectedValues = getSelectedValueViewData(searchFormItemData)
        selectionView.setSelection(selectedValues)
    }

    private fun getSelectedValueViewData(selectionData: SearchFormItemData.SingleSelectFormItem)
            : List<SelectedValueViewData> {
        // Every value with state true is passed on, in list order, so more than one can be shown
        // if the data marks more.
        return selectionData.values.filter { it.state }.map {
            SelectedValueViewData(it.key, it.label)
        }
    }
}
