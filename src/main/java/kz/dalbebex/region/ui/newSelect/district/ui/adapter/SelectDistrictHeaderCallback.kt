/*
 * Listener the header row calls when its title is tapped.
 */
package kz.dalbebex.region.ui.newSelect.district.ui.adapter

internal interface SelectDistrictHeaderCallback {
    fun onHeaderClicked()
}
