/*
 * Shows the district picker as one flat list mixing a header row, a current-city row and district
 * rows, choosing the layout and holder from each item's RegionViewData subtype. The layout
 * resource id doubles as the view type, so getItemViewType and onCreateViewHolder must map the
 * same ids to the same holders. Every holder receives the one callback, and submitList replaces
 * the whole list and redraws every row.
 */
package kz.dalbebex.region.ui.newSelect.district.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R
import kz.dalbebex.region.ui.newSelect.district.ui.model.RegionViewData

internal class SelectDistrictAdapter(
    private val callback: SelectDistrictAdapterCallback
) : RecyclerView.Adapter<SelectDistrictViewHolder<RegionViewData>>() {

    private var items: List<RegionViewData> = emptyList()

    override fun getItemViewType(position: Int): Int {
        // Any subtype other than Header and CityViewData falls to the district layout.
        return when (items[position]) {
            is RegionViewData.Header -> R.layout.item_select_district_header
            is RegionViewData.CityViewData -> R.layout.item_select_district_current_city
            else -> R.layout.item_select_district
        }
    }

    /**
     * These casts are unchecked; they hold only while the view type from getItemViewType matches
     * the item later passed to bind.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectDistrictViewHolder<RegionViewData> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_select_district_header ->
                SelectDistrictHeaderViewHolder(view, callback) as SelectDistrictViewHolder<RegionViewData>
            R.layout.item_select_district_current_city -> SelectDistrictCurrentCityViewHolder(
                view,
                callback
            ) as SelectDistrictViewHolder<RegionViewData>
            else -> SelectDistrictItemViewHolder(view, callback) as SelectDistrictViewHolder<RegionViewData>
        }
    }

    override fun onBindViewHolder(
        holder: SelectDistrictViewHolder<RegionViewData>,
        position: Int
    ) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    fun submitList(items: List<RegionViewData>) {
        this.items = items
        notifyDataSetChanged()
    }
}
