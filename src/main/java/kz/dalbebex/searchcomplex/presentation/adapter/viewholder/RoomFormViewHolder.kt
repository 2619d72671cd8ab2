/*
 * Binds a room form item to a multi-selector inside a labelled layout and writes item taps back
 * into the item's room states. The tap listener is installed once in init and reads the item and
 * listener assigned by the latest onBind, so a bind must come before any tap.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kz.dalbebex.customviews.labellayout.LabelLayout
import kz.dalbebex.customviews.mutiselectorview.MultiSelectorItemClickListener
import kz.dalbebex.customviews.mutiselectorview.MultiSelectorItemData
import kz.dalbebex.customviews.mutiselectorview.MultiSelectorView
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.RoomFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData.RoomFormItem

class RoomFormViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private lateinit var roomFormItemChangeListener: RoomFormItemChangeListener
    private lateinit var searchFormItemData: RoomFormItem
    private val labelLayout: LabelLayout = view as LabelLayout
    private val roomView = labelLayout.getMainChildElement(MultiSelectorView::class.java)

    init {

        roomView.setItemClickListener(object : MultiSelectorItemClickListener {
            override fun onItemClick(itemData: MultiSelectorItemData) {
                onItemClick(itemData, searchFormItemData, roomFormItemChangeListener)
            }
        })
    }

    fun <T : SearchFormItemData> onBind(searchFormItemData: T, formItemListener: RoomFormItemChangeListener) {

        if (searchFormItemData !is RoomFormItem) return

        this.searchFormItemData = searchFormItemData
        roomFormItemChangeListener = formItemListener
        labelLayout.setLabel(searchFormItemData.label)

        val multiSelectorDataList = getMultiSelectorDataList(searchFormItemData)

        roomView.setData(multiSelectorDataList)
    }

    private fun onItemClick(
        itemData: MultiSelectorItemData,
        selectionData: RoomFormItem,
        formItemListener: RoomFormItemChangeListener
    ) {

        // Rooms are matched by key against the tapped item's name, and every match takes its
        // selection state. For example, selecting the item named 2 sets state true on rooms keyed
        // 2. With no match nothing changes, but the listener is still called.
        selectionData.rooms.values
            .filter { it.key == itemData.name }
            .forEach { it.state = itemData.isSelected }

        formItemListener.onCheckStateChanged(selectionData)
    }

    private fun getMultiSelectorDataList(selectionData: RoomFormItem): List<MultiSelectorItemData> {
        // Builds one selector entry per room, in the map's value order, with the key as the name,
        // plus the label and current state.
        return selectionData.rooms.values
            .map { MultiSelectorItemData(it.key, it.label, it.state)  }
    }
}
