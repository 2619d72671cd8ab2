/*
 * Callback raised with a tab item after its selected state changes.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.listeners

import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

interface TabFormItemChangeListener {
    fun onTabStateChanged(tabFormItem: SearchFormItemData.TabFromItem)
}
