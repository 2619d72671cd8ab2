/*
 * Binds a tab form item to a LabeledTab. Each bind installs a new change listener that holds that
 * bind's item. On a tab change, the listener writes the new values into the item and then notifies
 * the form listener with that item.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.customviews.labeledtab.LabeledTab
import kz.dalbebex.customviews.labeledtab.LabeledTabChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.TabFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

class TabFormViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val labeledTab = view as LabeledTab

    fun <T : SearchFormItemData> onBind(
        searchFormItemData: T,
        formItemListener: TabFormItemChangeListener
    ) {
        // Other item types return before the listener is replaced.
        if (searchFormItemData !is SearchFormItemData.TabFromItem) {
            return
        }

        // Replaced on every bind, so tab changes after recycling update the newly bound item, not
        // the old one.
        labeledTab.setTabChangeListener(object : LabeledTabChangeListener {
            override fun onTabChanged(values: List<ValueViewData>) {
                // The item is changed first, so the form listener receives it already updated.
                searchFormItemData.values = values
                formItemListener.onTabStateChanged(searchFormItemData)
            }
        })
        labeledTab.setSelection(searchFormItemData.values)
    }
}
