/*
 * Region selection either opens a city's districts or closes.
 */
package kz.dalbebex.region.ui.newSelect.region.model

sealed class SelectRegionNavigation {
    data class SelectDistrict(val cityId: String, val cityName: String) : SelectRegionNavigation()
    /**
     * The null defaults let Close() exit without returning a chosen region.
     */
    data class Close(val regionId: String? = null, val regionName: String? = null) : SelectRegionNavigation()
}
