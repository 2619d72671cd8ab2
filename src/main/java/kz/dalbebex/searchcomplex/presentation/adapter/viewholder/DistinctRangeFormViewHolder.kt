/*
 * Shows a from/to range item in a SelectionView as up to two prefixed entries and forwards taps
 * and clears on the view. The click listener is installed once in init. It reads the listener and
 * item fields, which each onBind overwrites, so a recycled row reports the item it currently
 * shows.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kz.dalbebex.R
import kz.dalbebex.customviews.selectionview.SelectedValueViewData
import kz.dalbebex.customviews.selectionview.SelectionListener
import kz.dalbebex.customviews.selectionview.SelectionView
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.DistinctRangeFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

class DistinctRangeFormViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val selectionView = view as SelectionView

    /**
     * Both fields are assigned only in onBind. onBind must run before the view can be clicked, or
     * reading them throws UninitializedPropertyAccessException.
     */
    private lateinit var formItemListener: DistinctRangeFormItemChangeListener
    private lateinit var searchFormItemData: SearchFormItemData.DistinctRangeFormItem

    init {
        selectionView.setClickListener(object : SelectionListener {
            override fun onViewClick() {
                formItemListener.onDistinctRangeClicked(searchFormItemData)
            }

            override fun onViewClear() {
                formItemListener.onDistinctRangeCleared(searchFormItemData)
            }

            override fun onSelectedViewClear() {}
        })
    }

    fun <T: SearchFormItemData> onBind(
        searchFormItemData: T,
        formItemListener: DistinctRangeFormItemChangeListener
    ) {
        if (searchFormItemData !is SearchFormItemData.DistinctRangeFormItem) return
        this.formItemListener = formItemListener
        this.searchFormItemData = searchFormItemData
        selectionView.setLabel(searchFormItemData.label)
        selectionView.setSelection(getSelectedValueViewData(searchFormItemData))
    }

    /**
     * Builds the entries in from-then-to order and skips a blank side. For example, from "50" and
     * to "" yields one entry, keyed by the from item's name, with the text "<from prefix> 50".
     */
    private fun getSelectedValueViewData(
        selectionData: SearchFormItemData.DistinctRangeFormItem
    ): List<SelectedValueViewData> {

        val selection = mutableListOf<SelectedValueViewData>()

        selection.addIfValueNotBlank(
            selectionData.fromInputFormItemData.name,
            selectionData.fromInputFormItemData.value,
            selectionView.context.getString(R.string.view_search_filter_from)
        )

        selection.addIfValueNotBlank(
            selectionData.toInputFormItemData.name,
            selectionData.toInputFormItemData.value,
            selectionView.context.getString(R.string.view_search_filter_to)
        )

        return selection
    }

    /**
     * Joins the prefix and the value with a single space. A value made only of whitespace adds
     * nothing, so when both sides are blank the view receives an empty list.
     */
    private fun MutableList<SelectedValueViewData>.addIfValueNotBlank(
        key: String,
        value: String,
        valuePrefix: String
    ) {
        if (value.isNotBlank())
            this.add(SelectedValueViewData(key, "$valuePrefix $value"))
    }

}
