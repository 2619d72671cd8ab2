package kz.albevo.map.domain.model

import kz.albevo.location.domain.model.GeoPoint

/**
 * The model of the result of the location search
 */
data class LocationSearchResult(
    val name: String,
    val address: String?,
    val geoPoint: GeoPoint,
)
