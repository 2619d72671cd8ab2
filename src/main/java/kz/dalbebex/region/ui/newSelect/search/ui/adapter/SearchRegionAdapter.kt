/*
 * Shows search results as a single-layout RecyclerView list and forwards taps on a row to Callback
 * with that row's id. The adapter holds the current list, creates holders that share the same
 * callback, and binds each holder to the item at its position.
 */
package kz.dalbebex.region.ui.newSelect.search.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R
import kz.dalbebex.region.ui.newSelect.search.ui.model.SearchRegionViewData

class SearchRegionAdapter(private val callback: Callback) : RecyclerView.Adapter<SearchRegionViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until submitList is called.
     */
    private var items: List<SearchRegionViewData> = listOf()

    interface Callback {
        fun onItemClicked(id: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchRegionViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_region, parent, false)
            .run {
                SearchRegionViewHolder(this, callback)
            }
    }

    override fun onBindViewHolder(holder: SearchRegionViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Keeps the given list as is and redraws every row, with no diffing between the old and new
     * lists.
     */
    fun submitList(items: List<SearchRegionViewData>) {
        this.items = items
        notifyDataSetChanged()
    }
}
