/*
 * The user's position for the map. A pinId of -1, the default, makes the fragment create a pin
 * instead of moving one.
 */
package kz.albevo.location.presentation.model

import kz.albevo.location.domain.model.GeoPoint

data class UserLocation(val geoPoint: GeoPoint, val shouldGotoCurrentLocation: Boolean, val pinId: Int = -1)
