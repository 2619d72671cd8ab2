/*
 * Holds the data for moving the map camera: the target point, the azimuth and whether to animate.
 */
package kz.dalbebex.post.presentation.address.model

import kz.dalbebex.map.domain.model.GeoPoint

data class MoveCameraPositionData(val geoPoint: GeoPoint, val azimuth: Float, val isAnimated: Boolean)
