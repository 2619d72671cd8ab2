/*
 * Binds a header row's title and optional subtitle and passes the bound Header to the callback
 * when the row is tapped.
 */
package kz.dalbebex.region.ui.select

import android.view.View
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.region.domain.model.Header

internal class HeaderViewHolder(view: View, private val callback: RegionItemAdapter.Callback) :
    RegionItemViewHolder<Header>(view), View.OnClickListener {
    private val title: TextView = view.findViewById(R.id.list_item_header_text)
    private val subtitle: TextView = view.findViewById(R.id.list_item_header_subtitle)
    /**
     * Null until bind runs; onClick uses !!, so a tap before binding would throw.
     */
    private var item: Header? = null

    init {
        itemView.setOnClickListener(this)
    }

    override fun bind(item: Header) {
        this.item = item
        title.setText(item.titleId)
        // Without a subtitle the view is hidden and its old text is left as it was, since nothing
        // shows it.
        subtitle.visibility = if (item.subtitleId != null) View.VISIBLE else View.GONE
        item.subtitleId?.let { subtitle.setText(it) }
    }

    override fun onClick(v: View?) {
        if (v == itemView) {
            callback.onHeaderClicked(item!!)
        }
    }
}
