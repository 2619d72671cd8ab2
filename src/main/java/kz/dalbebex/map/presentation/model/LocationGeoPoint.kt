/*
 * Pairs a GeoPoint with a flag for whether the user location layer is enabled.
 */
package kz.dalbebex.map.presentation.model

import kz.dalbebex.map.domain.model.GeoPoint

data class LocationGeoPoint(
    val geoPoint: GeoPoint,
    val isUserLocationLayerEnabled: Boolean
)
