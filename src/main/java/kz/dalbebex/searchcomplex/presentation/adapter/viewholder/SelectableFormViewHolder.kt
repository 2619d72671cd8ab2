/*
 * Shows a multi-select search form item in a SelectionView inside a RecyclerView list. onBind
 * stores the item and its listener, then fills the view with the label, a sub-label taken from the
 * first default, and the values whose state is set. Taps and clears on the view are passed to the
 * listener together with the stored item. onBind must run before any tap, because the lateinit
 * fields throw UninitializedPropertyAccessException until they are set.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.customviews.selectionview.SelectedValueViewData
import kz.dalbebex.customviews.selectionview.SelectionListener
import kz.dalbebex.customviews.selectionview.SelectionView
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.SelectableFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

/**
 * Sub-label text when the item's default list is empty.
 */
private const val EMPTY_LABEL = ""

class SelectableFormViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Throws ClassCastException if the inflated view is not a SelectionView.
     */
    private val selectionView = view as SelectionView
    private lateinit var formItemListener: SelectableFormItemChangeListener
    private lateinit var searchFormItemData: SearchFormItemData.SelectableFormItem

    init {
        // Registered once for the holder's lifetime; the callbacks read the fields when they fire,
        // so they always use the most recently bound item and listener.
        selectionView.setClickListener(object : SelectionListener {
            override fun onViewClick() {
                formItemListener.onMultiSelectClicked(this@SelectableFormViewHolder, searchFormItemData)
            }

            override fun onViewClear() {
                formItemListener.onMultiSelectCleared(searchFormItemData)
            }

            // Clearing a single selected value is ignored here.
            override fun onSelectedViewClear() = Unit
        })
    }

    fun <T : SearchFormItemData> onBind(
        searchFormItemData: T,
        formItemListener: SelectableFormItemChangeListener
    ) {
        // Items of another type leave the view and the fields exactly as the previous bind set
        // them.
        if (searchFormItemData !is SearchFormItemData.SelectableFormItem) {
            return
        }

        this.formItemListener = formItemListener
        this.searchFormItemData = searchFormItemData

        selectionView.setLabel(searchFormItemData.label)
        // Only the first default is shown; for example, defaults ["Any", "All"] show "Any".
        selectionView.setSubLabel(searchFormItemData.default.firstOrNull() ?: EMPTY_LABEL)
        val selectedValues = getSelectedValueViewData(searchFormItemData)
        selectionView.setSelection(selectedValues)
    }

    private fun getSelectedValueViewData(selectionData: SearchFormItemData.SelectableFormItem)
            : List<SelectedValueViewData> {
        val selectedValueViewData = mutableListOf<SelectedValueViewData>()
        // Keeps the order of values and takes only those with state true; for example, A(true),
        // B(false), C(true) gives [A, C].
        selectionData.values.forEach {
            if (it.state) {
                selectedValueViewData.add(SelectedValueViewData(it.key, it.label))
            }
        }
        return selectedValueViewData
    }
}
