/*
 * Binds one district row: a title with color and end drawable, an arrow, and a container of micro
 * district rows built in code on every bind. bind clears the container, fills the title, adds a
 * top separator and one row per micro district with separators between them, then shows or hides
 * the container and turns the arrow by the item's isExpanded flag. Taps on the container, the
 * title and each micro district all go out through the callback; the holder keeps no selection
 * state of its own.
 */
package kz.dalbebex.region.ui.newSelect.district.ui.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.kolesadesign.utils.setTextColorRes
import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.sdk.util.extension.view.setDrawableEnd
import kz.dalbebex.R
import kz.dalbebex.extensions.setOnDrawableEndClickListener
import kz.dalbebex.region.ui.newSelect.district.ui.model.MicroDistrictViewData
import kz.dalbebex.region.ui.newSelect.district.ui.model.RegionViewData
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

internal class SelectDistrictItemViewHolder(
    val view: View,
    val callback: SelectDistrictItemCallback
) : SelectDistrictViewHolder<RegionViewData.DistrictViewData>(view) {

    /**
     * Holds the item from the latest bind so the container listener, set once in init, reports the
     * district currently shown after the holder is recycled.
     */
    private lateinit var district: RegionViewData.DistrictViewData

    /**
     * Pixel sizes are read once per holder and reused for every micro district row and separator
     * drawn on each bind.
     */
    private val microDistrictStartMargin: Int =
        view.resources.getDimensionPixelSize(R.dimen.margin_56x)
    private val microDistrictEndMargin: Int =
        view.resources.getDimensionPixelSize(kz.albevo.kolesadesign.R.dimen.margin_12x)
    private val dividerHeight: Int =
        view.resources.getDimensionPixelSize(R.dimen.divider_height)
    private val microDistrictViewHeight: Int =
        view.resources.getDimensionPixelOffset(R.dimen.view_size_44dp)

    private val districtTitle: TextView = view.findViewById(R.id.item_select_district_title)
    private val districtArrowImageView: ImageView = view.findViewById(R.id.item_select_district_arrow)
    private val microDistrictsContainer: LinearLayout = view.findViewById(R.id.item_select_district_micro_district_container)
    private val districtContainer: LinearLayout = view.findViewById(R.id.item_select_district_container)

    init {
        districtContainer.setOnClickListener {
            callback.onDistrictClicked(district.id)
        }
    }

    override fun bind(item: RegionViewData.DistrictViewData) {
        this.district = item

        // Without clearing first, a recycled holder would keep the previous district's micro
        // district rows and separators.
        microDistrictsContainer.removeAllViews()
        bindDistrictTitle(item)
        bindMicroDistricts(item)

        setUpExpansionState(item.isExpanded)
    }

    private fun bindDistrictTitle(item: RegionViewData.DistrictViewData) {
        districtTitle.text = item.name
        districtTitle.setTextColorRes(item.textColor)
        districtTitle.setDrawableEnd(item.drawableEndRes)
        // The end-click handler toggles the district's check, while the start-click handler
        // reports the same district click as the container.
        districtTitle.setOnDrawableEndClickListener(
            onEndClickListener = { callback.onDistrictCheckedChanged(item.id) },
            onStartClickListener = { callback.onDistrictClicked(item.id) }
        )
    }

    private fun bindMicroDistricts(item: RegionViewData.DistrictViewData) {
        val microDistricts = item.microDistricts
        // With no micro districts the arrow is hidden and the container stays empty; otherwise a
        // top separator comes before the rows.
        if (microDistricts.isEmpty()) {
            districtArrowImageView.setGone()
        } else {
            drawLineSeparator()
            drawMicroDistricts(microDistricts, item.id)
            districtArrowImageView.setVisible()
        }
    }

    private fun drawMicroDistricts(
        microDistricts: List<MicroDistrictViewData>,
        districtId: String
    ) {
        // Example: three micro districts give row, separator, row, separator, row, so with the top
        // separator the container holds six views.
        microDistricts.forEachIndexed { index, data ->
            val microDistrictView = getMicroDistrictView()
            microDistrictView.text = data.name
            microDistrictView.setTextColorRes(data.textColor)
            microDistrictsContainer.addView(microDistrictView as View)
            microDistrictView.setDrawableEnd(data.drawableEndRes)
            // Each row reports both its parent district id and its own id, captured when the row
            // is drawn.
            microDistrictView.setOnClickListener {
                callback.onMicroDistrictCheckedChanged(districtId, data.id)
            }

            microDistrictView.setMargin(start = microDistrictStartMargin, end = microDistrictEndMargin)

            // Separators go only between micro districts, not after the last one
            if (index != microDistricts.lastIndex) {
                val separatorView = getSeparatorView()
                separatorView.setMargin(start = microDistrictStartMargin)
                microDistrictsContainer.addView(separatorView)
            }
        }
    }

    /**
     * Builds a fresh full-width row of fixed height in the region title style; rows are never
     * reused between binds.
     */
    private fun getMicroDistrictView(): TextView {
        val microDistrictView =
            TextView(
                itemView.context, null, 0, R.style.SelectDistrictRegionTitleStyle
            )
        microDistrictView.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, microDistrictViewHeight)
        microDistrictView.gravity = Gravity.CENTER_VERTICAL
        return microDistrictView
    }

    private fun drawLineSeparator() {
        val separatorView = getSeparatorView()
        microDistrictsContainer.addView(separatorView)
    }

    /**
     * The top separator has no start margin, while those between rows get the same start margin as
     * the rows.
     */
    private fun getSeparatorView(): View {
        val separatorView = View(view.context)
        separatorView.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight)
        separatorView.setBackgroundResource(R.color.divider)
        return separatorView
    }

    /**
     * The arrow image is reset on every bind; expanded shows the micro districts with the arrow
     * turned 90 degrees, collapsed hides them at 0.
     */
    private fun setUpExpansionState(isExpanded: Boolean) {
        districtArrowImageView.setImageResource(kz.albevo.message.R.drawable.ic_arrow_big_right)
        if (isExpanded) {
            microDistrictsContainer.setVisible()
            districtArrowImageView.rotation = ARROW_OPENED_STATE_ROTATION
        } else {
            microDistrictsContainer.setGone()
            districtArrowImageView.rotation = NO_ROTATION
        }
    }
}
