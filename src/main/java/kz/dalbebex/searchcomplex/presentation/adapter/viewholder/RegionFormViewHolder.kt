/*
 * Binds a region form item to a SelectionView and forwards its click and clear actions to the
 * region listener. The click listener is installed once in init and reads the item and listener
 * stored by the latest onBind, so onBind must run before any click. A selected region is shown
 * either with its own key and label or, when a selected area is available, with a fixed area
 * label.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kz.dalbebex.R
import kz.dalbebex.customviews.selectionview.SelectedValueViewData
import kz.dalbebex.customviews.selectionview.SelectionListener
import kz.dalbebex.customviews.selectionview.SelectionView
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.RegionFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData.RegionFormItem

class RegionFormViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private lateinit var searchFormItemData: RegionFormItem
    private lateinit var formItemListener: RegionFormItemChangeListener
    private val selectionView = view as SelectionView

    init {
        selectionView.setClickListener(object : SelectionListener {
            override fun onViewClick() {
                formItemListener.onRegionClick(searchFormItemData)
            }

            override fun onViewClear() {
                formItemListener.onRegionClear(searchFormItemData)
            }

            override fun onSelectedViewClear() {

            }
        })
    }

    fun <T : SearchFormItemData> onBind(
        searchFormItemData: T,
        formItemListener: RegionFormItemChangeListener,
        isSelectedAreaAvailable: Boolean
    ) {

        if (searchFormItemData !is RegionFormItem) return

        this.formItemListener = formItemListener
        this.searchFormItemData = searchFormItemData

        selectionView.setLabel(searchFormItemData.label)
        // The clear icon is hidden on every bind, whether or not a value is selected.
        selectionView.setClearIconVisibility(false)

        // A selection is shown only when both key and label are present. Otherwise the sub-label
        // shows the first default entry, or an empty string if the list is empty, and the
        // selection is cleared.
        if (searchFormItemData.selectedValueKey != null && searchFormItemData.selectedValueLabel != null) {
            val selectedValueViewData = getSelectedValueViewData(searchFormItemData, isSelectedAreaAvailable)
            selectionView.setSelection(selectedValueViewData)
        } else {
            selectionView.setSubLabel(searchFormItemData.default.firstOrNull().orEmpty())
            selectionView.clearSelection()
        }
    }

    private fun getSelectedValueViewData(selectionData: RegionFormItem, isSelectedAreaAvailable: Boolean): SelectedValueViewData {
        // An available selected area replaces the region's own value, with an empty key and the
        // area string resource as its label.
        return if (isSelectedAreaAvailable) {
            val label = selectionView.getResources().getString(R.string.fragment_search_complex_selected_area)
            SelectedValueViewData(EMPTY_KEY, label)
        } else {
            // These non-null assertions rely on the key and label check in onBind, the only
            // caller.
            SelectedValueViewData(
                key = selectionData.selectedValueKey!!,
                value = selectionData.selectedValueLabel!!
            )
        }
    }
}

private const val EMPTY_KEY = ""
