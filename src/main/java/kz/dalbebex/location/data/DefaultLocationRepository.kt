/*
 * Exposes location and last update time as properties that read from and write to
 * LocationDataSource on every access, with no caching here.
 */
package kz.dalbebex.location.data

import kz.dalbebex.location.domain.LocationRepository

class DefaultLocationRepository(
        private val locationDataSource: LocationDataSource
) : LocationRepository {

    override var location: String
        get() = locationDataSource.getLocation()
        set(value) = locationDataSource.setLocation(value)

    override var lastUpdateTime: Long
        get() = locationDataSource.getLastUpdateTime()
        set(value) = locationDataSource.setLastUpdateTime(value)
}
