/*
 * Single listener type the adapter hands to every row holder.
 */
package kz.dalbebex.region.ui.newSelect.district.ui.adapter

internal interface SelectDistrictAdapterCallback :
    SelectDistrictHeaderCallback, SelectDistrictItemCallback, SelectDistrictCurrentCityItemCallback
