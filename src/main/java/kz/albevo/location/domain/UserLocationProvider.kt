/*
 * Contract for a location source that is set up through init with a refresh config and a callback
 * receiving GeoPoint values.
 */
package kz.albevo.location.domain

import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.location.domain.model.UserLocationProviderConfig

internal interface UserLocationProvider {
    fun init(config: UserLocationProviderConfig, callback: UserLocationProviderCallback)
    fun isInitialized(): Boolean
    fun isLocationEnabled(): Boolean
    /**
     * Nullable, so callers must handle the case where no location is available.
     */
    fun getLastKnownLocation(): GeoPoint?

    fun updateLocation()
    fun clear()
}
