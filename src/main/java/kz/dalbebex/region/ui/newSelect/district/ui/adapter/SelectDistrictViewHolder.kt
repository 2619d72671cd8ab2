/*
 * Base holder that lets the adapter bind any row through one bind method typed to a RegionViewData
 * subtype.
 */
package kz.dalbebex.region.ui.newSelect.district.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.region.ui.newSelect.district.ui.model.RegionViewData

internal abstract class SelectDistrictViewHolder<T : RegionViewData>(view: View)
    : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: T)
}
