/*
 * Builds the info card data for a tapped map object, which is either an infrastructure place found
 * through its marker or a crime incident.
 */
package kz.dalbebex.advert.map.presentation

import kz.dalbebex.advert.details.domain.model.AdvertInfrastructureCategory
import kz.dalbebex.advert.map.presentation.model.AdvertMapInfrastructureMarker
import kz.dalbebex.advert.map.presentation.model.AdvertMapObjectInfoViewData
import kz.dalbebex.objects.crime.CrimeIncident

class AdvertMapObjectInfoViewDataFactory {

    fun createMapObjectInfoViewData(
        categories: List<AdvertInfrastructureCategory>,
        selectedMarker: AdvertMapInfrastructureMarker
    ): AdvertMapObjectInfoViewData? {
        // The marker is traced back to its place first by category section and then by exact
        // coordinate equality. If either lookup fails, null is returned and no card data is
        // produced.
        val categoryData = categories.firstOrNull { it.section == selectedMarker.category } ?: return null
        val placeData = categoryData.places.firstOrNull { placeData ->
            placeData.lat == selectedMarker.lat && placeData.lon == selectedMarker.lon
        } ?: return null

        return AdvertMapObjectInfoViewData(
            title = placeData.title,
            subtitle = placeData.name,
            description = placeData.address,
            category = categoryData.section,
            walkTime = placeData.time,
            distance = placeData.distance,
        )
    }

    /**
     * Uses the fixed category "crime", and walk time and distance are not passed.
     */
    fun createCrimeIncidentViewData(incident: CrimeIncident) = AdvertMapObjectInfoViewData(
        title = incident.title,
        subtitle = "${incident.severityTitle}, ${incident.article}",
        description = incident.dateCommitting,
        category = "crime"
    )
}
