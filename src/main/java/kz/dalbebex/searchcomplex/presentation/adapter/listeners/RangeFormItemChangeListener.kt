/*
 * Callback a range row raises with its item after a value changes.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.listeners

import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

interface RangeFormItemChangeListener {
    fun onValueChanged(rangeFormItem: SearchFormItemData.RangeFormItem)
}
