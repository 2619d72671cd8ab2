/*
 * Callbacks a checkbox row uses to report a toggled item and a tap on its info icon.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.listeners

import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

interface CheckableFormItemChangeListener {
    fun onCheckStateChanged(checkableFormItem: SearchFormItemData.CheckableFormItem)
    fun onInfoClicked(title: String, info: String)
}
