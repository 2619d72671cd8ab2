/*
 * Callback raised with a room item after its check state changes.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.listeners

import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

interface RoomFormItemChangeListener {
    fun onCheckStateChanged(roomFormItem: SearchFormItemData.RoomFormItem)
}
