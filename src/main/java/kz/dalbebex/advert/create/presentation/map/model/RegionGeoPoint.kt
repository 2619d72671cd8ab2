/*
 * Pairs a map point with its region id and parent region id, both required.
 */
package kz.dalbebex.advert.create.presentation.map.model

import kz.dalbebex.map.domain.model.GeoPoint

data class RegionGeoPoint(
    val geoPoint: GeoPoint,
    val regionId: String,
    val parentRegionId: String
)
