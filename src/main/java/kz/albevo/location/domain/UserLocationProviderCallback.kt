/*
 * Single-method listener passed to UserLocationProvider.init to receive GeoPoint values.
 */
package kz.albevo.location.domain

import kz.albevo.location.domain.model.GeoPoint

internal interface UserLocationProviderCallback {
    fun onLocationUpdate(geoPoint: GeoPoint)
}
