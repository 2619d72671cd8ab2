/*
 * Container navigation targets are the region picker or one city, given by id and name.
 */
package kz.dalbebex.region.ui.newSelect.model

sealed class SelectRegionContainerNavigation {
    object SelectRegion : SelectRegionContainerNavigation()
    data class City(val cityId: String, val cityName: String) : SelectRegionContainerNavigation()
}
