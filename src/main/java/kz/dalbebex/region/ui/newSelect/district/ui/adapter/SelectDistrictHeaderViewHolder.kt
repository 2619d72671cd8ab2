/*
 * Draws the header row, putting the item's end drawable on the title and reporting onHeaderClicked
 * on each tap. The plain, non-debounced listener is attached once at creation, so bind only swaps
 * the drawable.
 */
package kz.dalbebex.region.ui.newSelect.district.ui.adapter

import android.view.View
import android.widget.TextView
import kz.albevo.sdk.util.extension.view.setDrawableEnd
import kz.dalbebex.R
import kz.dalbebex.region.ui.newSelect.district.ui.model.RegionViewData

internal class SelectDistrictHeaderViewHolder(
    val view: View,
    val callback: SelectDistrictHeaderCallback
) : SelectDistrictViewHolder<RegionViewData.Header>(view) {

    private val districtHeaderTitle: TextView =
        view.findViewById(R.id.item_select_district_header_title)

    init {
        districtHeaderTitle.setOnClickListener { callback.onHeaderClicked() }
    }

    override fun bind(item: RegionViewData.Header) {
        districtHeaderTitle.setDrawableEnd(item.drawableEndRes)
    }

}
