/*
 * Shows the current city's title and, on a debounced tap of that title, reports
 * onCurrentCityClicked. The listener is set once at creation, so rebinding a recycled holder only
 * changes the text, never the click handler.
 */
package kz.dalbebex.region.ui.newSelect.district.ui.adapter

import android.view.View
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.region.ui.newSelect.district.ui.model.RegionViewData
import kz.dalbebex.utils.setDebouncedOnClickListener

internal class SelectDistrictCurrentCityViewHolder(
    val view: View,
    val callback: SelectDistrictCurrentCityItemCallback
) : SelectDistrictViewHolder<RegionViewData.CityViewData>(view) {

    private val cityTitle: TextView =
        view.findViewById(R.id.item_select_district_current_city_title)

    init {
        cityTitle.setDebouncedOnClickListener { callback.onCurrentCityClicked() }
    }

    override fun bind(item: RegionViewData.CityViewData) {
        cityTitle.text = item.cityTitle
    }

}
