/*
 * Binds a region row's title, optional parent title and a child arrow, and passes the bound Item
 * to the callback on a tap anywhere on the row.
 */
package kz.dalbebex.region.ui.select

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.region.domain.model.Item

internal class ItemViewHolder(view: View, private val callback: RegionItemAdapter.Callback) :
    RegionItemViewHolder<Item>(view), View.OnClickListener {

    private val title: TextView = view.findViewById(R.id.region_item_title)
    private val subtitle: TextView = view.findViewById(R.id.region_item_subtitle)
    private val arrow: ImageView = view.findViewById(R.id.region_item_arrow)
    /**
     * Null until bind runs, so the !! in onClick assumes the row was bound before it is tapped.
     */
    private var item: Item? = null

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == itemView) {
            callback.onItemClicked(item!!)
        }
    }

    override fun bind(item: Item) {
        this.item = item
        title.text = item.title

        subtitle.visibility = if (item.parentTitle != null) View.VISIBLE else View.GONE
        // Assigned even when null, which clears text left over from a previously bound row.
        subtitle.text = item.parentTitle

        // The arrow appears only for items with children, for example a region that has districts
        // beneath it.
        arrow.visibility = if (item.hasChildren) View.VISIBLE else View.GONE
    }
}
