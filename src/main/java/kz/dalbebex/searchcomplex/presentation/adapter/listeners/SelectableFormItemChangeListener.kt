/*
 * Callbacks for a multi-select row: a tap also passes the view holder so the receiver can reach
 * the tapped row, while clearing passes just the item.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.listeners

import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.SelectableFormViewHolder
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

interface SelectableFormItemChangeListener {
    fun onMultiSelectClicked(
        selectableFormViewHolder: SelectableFormViewHolder,
        selectableFormItem: SearchFormItemData.SelectableFormItem
    )

    fun onMultiSelectCleared(selectableFormItem: SearchFormItemData.SelectableFormItem)
}
