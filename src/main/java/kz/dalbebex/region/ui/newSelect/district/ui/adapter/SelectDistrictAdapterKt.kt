/*
 * Names the layout ids that serve as the adapter's view types for header, district and
 * current-city rows.
 */
@file:JvmName("SelectDistrictAdapterKt")

package kz.dalbebex.region.ui.newSelect.district.ui.adapter

import kz.dalbebex.R

internal const val HEADER_VIEW_TYPE: Int = R.layout.item_select_district_header

internal const val ITEM_DISTRICT_VIEW_TYPE: Int = R.layout.item_select_district

internal const val CITY_VIEW_TYPE: Int = R.layout.item_select_district_current_city
