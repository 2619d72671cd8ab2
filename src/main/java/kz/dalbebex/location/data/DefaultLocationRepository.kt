package kz.dalbebex.location.data

import kz.dalbebex.location.domain.LocationRepository

/**
 * Delegates every call to the preferences-backed data source without caching.
 */
class DefaultLocationRepository(
        private val locationDataSource: LocationDataSource
) : LocationRepository {

    override fun setLocation(location: String) = locationDataSource.setLocation(location)

    override fun getLocation() = locationDataSource.getLocation()

    override fun setLastUpdateTime(time: Long) = locationDataSource.setLastUpdateTime(time)

    override fun getLastUpdateTime() = locationDataSource.getLastUpdateTime()
}
