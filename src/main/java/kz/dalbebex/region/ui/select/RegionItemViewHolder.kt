/*
 * Common base that the adapter casts every holder to, so it can call bind with any RegionItem.
 */
package kz.dalbebex.region.ui.select

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.region.domain.model.RegionItem

internal abstract class RegionItemViewHolder<T : RegionItem>(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: T)
}
