/*
 * A RecyclerView adapter that maps each ValueViewData's type string to an integer view type, then
 * inflates a matching layout and holder for that type. Clickable holders receive the listener,
 * while the title and selected-region holders only show labels. updateData replaces the whole list
 * and redraws every row. updatePartially leaves the list alone and only asks for the given
 * positions to be redrawn.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R
import kz.dalbebex.extensions.inflate
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

/**
 * Compared with ValueViewData.type in getItemViewType. Any other string falls back to Default.
 */
private const val SINGLE_SELECT = "single_select"
private const val REGION_SELECT = "region_select"
private const val SELECTED_REGION = "selected_region"
private const val TITLE = "title"

class ValueSelectionAdapter(private val valueSelectionListener: ValueSelectionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val dataList: ArrayList<ValueViewData> = arrayListOf()

    /**
     * The else branch covers Default.type 0. For example, a row of type "checkbox" maps to 0 and
     * gets layout_value_selection_item. SingleSelect uses the same holder class with its own
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            SingleSelect.type -> ValueSelectionViewHolder(
                parent.inflate(R.layout.layout_single_selection_item, false)
            )
            Region.type -> RegionSelectionViewHolder(
                parent.inflate(R.layout.layout_region_selection_item, false)
            )
            SelectedRegion.type -> SelectedRegionViewHolder(
                parent.inflate(R.layout.layout_selected_region_item, false)
            )
            Title.type -> TitleViewHolder(
                parent.inflate(R.layout.layout_region_title_item, false)
            )
            else -> ValueSelectionViewHolder(parent.inflate(R.layout.layout_value_selection_item, false))
        }

    override fun getItemCount() = dataList.size

    override fun getItemViewType(position: Int): Int =
        when (dataList[position].type) {
            SINGLE_SELECT -> SingleSelect.type
            REGION_SELECT -> Region.type
            SELECTED_REGION -> SelectedRegion.type
            TITLE -> Title.type
            else -> Default.type
        }

    /**
     * The when covers every holder class that onCreateViewHolder can return.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val data = dataList[position]

        when (viewHolder) {
            is ValueSelectionViewHolder -> viewHolder.onBind(data, valueSelectionListener)
            is RegionSelectionViewHolder -> viewHolder.onBind(data, valueSelectionListener)
            is SelectedRegionViewHolder -> viewHolder.onBind(data)
            is TitleViewHolder -> viewHolder.onBind(data)
        }
    }

    /**
     * The adapter keeps its own ArrayList, so later adds or removes on the caller's list do not
     * reach it. The items themselves are shared objects.
     */
    fun updateData(data: List<ValueViewData>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Positions refer to the current dataList. No bounds check is made here.
     */
    fun updatePartially(positions: List<Int>) {
        positions.forEach { notifyItemChanged(it) }
    }
}
