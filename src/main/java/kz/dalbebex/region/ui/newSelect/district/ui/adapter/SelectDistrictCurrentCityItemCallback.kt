/*
 * Listener the current-city row calls when its title is tapped.
 */
package kz.dalbebex.region.ui.newSelect.district.ui.adapter

internal interface SelectDistrictCurrentCityItemCallback {
    fun onCurrentCityClicked()
}
