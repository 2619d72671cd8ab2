/*
 * Produces a "latitude,longitude" string for request headers. It reads the string from
 * LocationRepository and fetches a fresh one from UserLocationProvider only once the configured
 * interval has passed. The permission check runs first on every call, and the repository's stored
 * time decides whether a new location is fetched.
 */
package kz.dalbebex.location.presentation

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import kz.albevo.location.domain.UserLocationProvider
import kz.dalbebex.location.domain.LocationRepository

private const val EMPTY_LOCATION = ""

private const val DEFAULT_LAST_UPDATE_TIME = 0L

class HeaderLocationProvider internal constructor(
    private val context: Context,
    private val timeToUpdateMills: Long,
    private val userLocationProvider: UserLocationProvider,
    private val locationRepository: LocationRepository
) {

    fun getLocation(): String {
        var location = locationRepository.location

        //if no permission, return EMPTY location and set lastUpdateTime by default (0L)
        if (!isPermissionsGranted()) {
            // Resetting the time to 0 makes the next call after permission is granted fetch a
            // fresh location, because the elapsed time is then far past the interval.
            locationRepository.lastUpdateTime = DEFAULT_LAST_UPDATE_TIME
            return EMPTY_LOCATION
        }

        //if we should update location -> get location and save location.
        if (shouldUpdateLocation()) {
            // When there is no known location, nothing is stored, so the next call tries again,
            // and the older cached value is not returned.
            val lastKnownLocation = userLocationProvider.getLastKnownLocation() ?: return EMPTY_LOCATION
            location = "${lastKnownLocation.latitude},${lastKnownLocation.longitude}"
            locationRepository.lastUpdateTime = System.currentTimeMillis()
            locationRepository.location = location
        }
        return location
    }

    /**
     * The comparison is strict: with an interval of 60000 and an update exactly 60000 ms ago, the
     * cached value is still used.
     */
    private fun shouldUpdateLocation() =
        System.currentTimeMillis() - locationRepository.lastUpdateTime > timeToUpdateMills

    private fun isPermissionsGranted(): Boolean {
        val isFineLocationPermissionGranted = checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        val isCoarseLocationPermissionGranted = checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        return isFineLocationPermissionGranted && isCoarseLocationPermissionGranted
    }

    private fun checkPermission(permission: String) = ContextCompat.checkSelfPermission(context, permission)
}
