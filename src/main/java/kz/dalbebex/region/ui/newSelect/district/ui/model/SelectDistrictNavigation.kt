/*
 * Navigation events for the screen: closing with a region id, name and id set, or opening region
 * selection.
 */
package kz.dalbebex.region.ui.newSelect.district.ui.model

sealed class SelectDistrictNavigation {

    data class Close(
        val regionId: String,
        val regionName: String,
        val regionIds: Set<String>,
    ) : SelectDistrictNavigation()

    object SelectRegion : SelectDistrictNavigation()
}
