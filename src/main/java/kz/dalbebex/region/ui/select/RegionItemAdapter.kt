/*
 * Renders a list of RegionItem rows of four kinds, titles, headers, items and dividers, each with
 * its own holder. ListAdapter diffs submitted lists through RegionItemCallback, getItemViewType
 * maps each item's class to a row layout, and onCreateViewHolder inflates that layout and picks
 * the matching holder. Header and item holders share the adapter's callback for taps.
 */
package kz.dalbebex.region.ui.select

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import kz.dalbebex.R
import kz.dalbebex.region.domain.model.Divider
import kz.dalbebex.region.domain.model.Header
import kz.dalbebex.region.domain.model.Item
import kz.dalbebex.region.domain.model.RegionItem
import kz.dalbebex.region.domain.model.Title

// View types are the layout ids of the corresponding rows
private const val HEADER_VIEW_TYPE = R.layout.region_item_header
private const val ITEM_VIEW_TYPE = R.layout.region_item_item
private const val TITLE_VIEW_TYPE = R.layout.region_item_title
private const val DIVIDER_VIEW_TYPE = R.layout.region_item_divider

internal class RegionItemAdapter(
    private val inflater: LayoutInflater,

    private val callback: Callback

) : ListAdapter<RegionItem, RegionItemViewHolder<RegionItem>>(
    RegionItemCallback
) {

    internal interface Callback {

        /**
         * Has an empty default, so implementers need only handle item taps.
         */
        fun onHeaderClicked(item: Header) {
            // No-Op
        }

        fun onItemClicked(item: Item)
    }

    override fun getItemViewType(position: Int): Int {
        // A when with no else branch compiles only if it covers every RegionItem subtype, so a new
        // subtype needs a branch here.
        return when (getItem(position)) {
            is Title -> TITLE_VIEW_TYPE
            is Header -> HEADER_VIEW_TYPE
            is Item -> ITEM_VIEW_TYPE
            is Divider -> DIVIDER_VIEW_TYPE
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionItemViewHolder<RegionItem> {
        // The view type is itself the layout to inflate.
        val view = inflater.inflate(viewType, parent, false)

        val holder = when (viewType) {
            TITLE_VIEW_TYPE -> TitleViewHolder(view)
            HEADER_VIEW_TYPE -> HeaderViewHolder(view, callback)
            ITEM_VIEW_TYPE -> ItemViewHolder(
                view,
                callback
            )
            DIVIDER_VIEW_TYPE -> DividerViewHolder(view)
            else -> throw IllegalArgumentException()
        }
        // Each holder binds its own subtype. The cast lets onBindViewHolder pass any item, and it
        // holds because the same view type picks both the layout and the holder.
        return holder as RegionItemViewHolder<RegionItem>
    }

    override fun onBindViewHolder(holder: RegionItemViewHolder<RegionItem>, position: Int) {
        holder.bind(getItem(position))
    }
}
