/*
 * Builds a LocationGeoPoint from an Android Location, a zoom level and the location layer's
 * visibility. It also supplies a fixed fallback GeoPoint at the Almaty coordinates with the
 * default zoom.
 */
package kz.dalbebex.map.presentation.location

import android.location.Location

import com.yandex.mapkit.user_location.UserLocationLayer

import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.presentation.model.LocationGeoPoint

internal class DefaultLocationGeoPointFactory : LocationGeoPointFactory {

    override fun createLocationGeoPoint(
        location: Location,
        userLocationLayer: UserLocationLayer?,
        zoom: Float
    ): LocationGeoPoint {
        return LocationGeoPoint(
            GeoPoint(location.latitude, location.longitude, zoom),
            userLocationLayer?.isVisible ?: false
        )
    }

    override fun getDefaultGeoPoint(): GeoPoint {
        return GeoPoint(ALMATY_LATITUDE, ALMATY_LONGITUDE, DEFAULT_ZOOM)
    }
}
