/*
 * Callbacks raised with a select-list item when its row is tapped or its selection is cleared.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.listeners

import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

interface SelectListFormItemChangeListener {
    fun onSelectListClicked(selectableFormItem: SearchFormItemData.SelectListFormItem)
    fun onSelectListCleared(selectableFormItem: SearchFormItemData.SelectListFormItem)
}
