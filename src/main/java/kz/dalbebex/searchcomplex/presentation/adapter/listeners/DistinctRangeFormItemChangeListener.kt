/*
 * Callbacks a range-selection row raises when its item is tapped or its selection is cleared.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.listeners

import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

interface DistinctRangeFormItemChangeListener {
    fun onDistinctRangeClicked(distinctRangeFormItem: SearchFormItemData.DistinctRangeFormItem)
    fun onDistinctRangeCleared(distinctRangeFormItem: SearchFormItemData.DistinctRangeFormItem)
}
