/*
 * Supplies the device location to a single callback through the platform LocationManager. init
 * registers this object for updates from both the GPS and the network providers, and every fix
 * reaches onLocationChanged, which turns it into a GeoPoint for the callback. updateLocation sends
 * the last cached fix down that same path, preferring GPS over network. getLastKnownLocation
 * instead returns the cached fix directly. clear unregisters this object and drops the manager and
 * the callback, after which isInitialized reports false.
 */
package kz.albevo.location.data

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

import kz.albevo.location.domain.UserLocationProvider
import kz.albevo.location.domain.UserLocationProviderCallback
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.location.domain.model.UserLocationProviderConfig
import kz.albevo.sdk.util.Logger

internal class DefaultUserLocationProvider(private val context: Context) : UserLocationProvider, LocationListener {

    private var locationManager: LocationManager? = null
    private var callback: UserLocationProviderCallback? = null

    override fun init(config: UserLocationProviderConfig, callback: UserLocationProviderCallback) {
        // If the location service is unavailable, init returns with callback still null, so
        // isInitialized stays false.
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return

        locationManager = manager
        this.callback = callback

        // Each provider is requested separately, so an exception from one, such as a
        // SecurityException, is swallowed and does not stop the other.
        runCatching {
            manager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                config.refreshTimeMillis,
                LOCATION_REFRESH_DISTANCE_METERS,
                this
            )
        }

        runCatching {
            manager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                config.refreshTimeMillis,
                LOCATION_REFRESH_DISTANCE_METERS,
                this
            )
        }
    }

    override fun isInitialized(): Boolean {
        // The callback is stored only once a manager was obtained, so true also means that updates
        // were requested.
        return callback != null
    }

    /**
     * Returns false before init and after clear, because the manager is null then.
     */
    override fun isLocationEnabled(): Boolean {
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true ||
            locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true
    }

    override fun clear() {
        locationManager?.removeUpdates(this)
        locationManager = null
        callback = null
    }

    override fun updateLocation() {
        // A null manager yields no fix, and any exception is logged rather than thrown.
        try {
            var location: Location? = locationManager
                ?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            if (location != null) {
                onLocationChanged(location)
            } else {
                location = locationManager
                    ?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

                if (location != null) {
                    onLocationChanged(location)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "can't get last known location", e)
        }
    }

    override fun getLastKnownLocation(): GeoPoint? {
        return try {
            // Looks up the service on its own when init has not run or clear was called.
            val manager = locationManager
                ?: context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

            val location = manager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: manager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                ?: return null

            GeoPoint(latitude = location.latitude, longitude = location.longitude)
        } catch (e: Exception) {
            Logger.e(TAG, "can't get last known location", e)
            null
        }
    }

    override fun onLocationChanged(location: Location) {
        // After clear the callback is null, so late updates are dropped.
        callback?.onLocationUpdate(GeoPoint(location.latitude, location.longitude))
    }

    override fun onProviderDisabled(provider: String) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }
}
