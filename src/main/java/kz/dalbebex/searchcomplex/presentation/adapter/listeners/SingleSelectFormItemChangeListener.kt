/*
 * Callbacks for a single-select row; a tap hands over the view holder together with the item,
 * while a clear hands over only the item.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.listeners

import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.SingleSelectFormViewHolder
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

interface SingleSelectFormItemChangeListener {
    fun onSingleSelectClicked(
        selectableFormViewHolder: SingleSelectFormViewHolder,
        selectableFormItem: SearchFormItemData.SingleSelectFormItem
    )

    fun onSingleSelectCleared(selectableFormItem: SearchFormItemData.SingleSelectFormItem)
}
