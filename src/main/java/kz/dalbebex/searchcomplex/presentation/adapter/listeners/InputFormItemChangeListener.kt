/*
 * Callback an input row raises after its item's text value changes.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.listeners

import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

interface InputFormItemChangeListener {
    fun onValueChanged(inputFormItem: SearchFormItemData.InputFormItem)
}
