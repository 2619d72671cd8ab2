/*
 * Binds one search result to a single text view and reports taps on it with the id of the row last
 * bound. The click listener is set once, and each bind swaps in the new item it reads.
 */
package kz.dalbebex.region.ui.newSelect.search.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.sdk.util.extension.view.hideDrawables
import kz.albevo.sdk.util.extension.view.setDrawableEnd
import kz.dalbebex.R
import kz.dalbebex.region.ui.newSelect.search.ui.model.SearchRegionViewData

class SearchRegionViewHolder(

    val view: View,
    val callback: SearchRegionAdapter.Callback

) : RecyclerView.ViewHolder(view) {

    /**
     * Set only in bind; a tap before the first bind would throw, since lateinit is unread until
     * then.
     */
    private lateinit var item: SearchRegionViewData
    private val districtHeaderTitle: TextView = view.findViewById(R.id.item_search_region_title)

    init {
        districtHeaderTitle.setOnClickListener {
            callback.onItemClicked(item.id)
        }
    }

    fun bind(item: SearchRegionViewData) {
        this.item = item
        districtHeaderTitle.text = item.name
        // Both branches set the end icon, so a recycled holder never keeps the previous row's
        // close icon.
        if (item.canBeUnSelected) {
            districtHeaderTitle.setDrawableEnd(R.drawable.ic_close_rounded)
        } else {
            districtHeaderTitle.hideDrawables()
        }
    }

}
