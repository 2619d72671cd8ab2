/*
 * Callbacks raised when a region row is tapped or has its value cleared; each receives the row's
 * item.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.listeners

import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

interface RegionFormItemChangeListener {
    fun onRegionClick(selectableFormItem: SearchFormItemData.RegionFormItem)
    fun onRegionClear(regionFormItem: SearchFormItemData.RegionFormItem)
}
