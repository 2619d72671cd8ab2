package kz.dalbebex.region.ui.select

import androidx.recyclerview.widget.DiffUtil
import kz.dalbebex.region.domain.model.RegionItem

/**
 * Rows are the same row when their itemId matches; their contents are the same when the items are
 * equal.
 */
internal object RegionItemCallback : DiffUtil.ItemCallback<RegionItem>() {

    override fun areItemsTheSame(oldItem: RegionItem, newItem: RegionItem): Boolean =
        oldItem.itemId == newItem.itemId

    override fun areContentsTheSame(oldItem: RegionItem, newItem: RegionItem): Boolean =
        oldItem == newItem
}
