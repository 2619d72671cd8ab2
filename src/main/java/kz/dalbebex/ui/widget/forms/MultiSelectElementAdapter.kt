/*
 * Turns a list of multi-select items into rows inflated from one layout, each filled by its view
 * holder. Lists come in through ListAdapter's submitList, and the diff callback decides which rows
 * are kept, moved or rebound.
 */
package kz.dalbebex.ui.widget.forms

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import kz.dalbebex.R
import kz.dalbebex.ui.bottomsheet.multiselect.MultiSelectItem

/**
 * Rows of [MultiSelectWithIcon]; items are matched by id, and a row is redrawn when its name, icon
 * or selection differ.
 */
class MultiSelectElementAdapter :
    ListAdapter<MultiSelectItem, MultiSelectElementViewHolder>(MultiSelectItemDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiSelectElementViewHolder {
        // attachToRoot false lets RecyclerView add the row itself while the parent still supplies
        // its layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_post_multi_select_element, parent, false)
        return MultiSelectElementViewHolder(view)
    }

    override fun onBindViewHolder(holder: MultiSelectElementViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private object MultiSelectItemDiffCallback : DiffUtil.ItemCallback<MultiSelectItem>() {
        override fun areItemsTheSame(oldItem: MultiSelectItem, newItem: MultiSelectItem) =
            oldItem.id == newItem.id

        /**
         * Compared with equals; an item with the same id but unequal contents keeps its row and is
         * rebound in place.
         */
        override fun areContentsTheSame(oldItem: MultiSelectItem, newItem: MultiSelectItem) =
            oldItem == newItem
    }
}
