/*
 * Contract for turning a device Location into a LocationGeoPoint with zoom and layer visibility,
 * plus a way to get a default GeoPoint.
 */
package kz.dalbebex.map.presentation.location

import android.location.Location

import com.yandex.mapkit.user_location.UserLocationLayer

import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.presentation.model.LocationGeoPoint

interface LocationGeoPointFactory {

    fun createLocationGeoPoint(
        location: Location,
        userLocationLayer: UserLocationLayer?,
        zoom: Float
    ): LocationGeoPoint

    fun getDefaultGeoPoint(): GeoPoint
}
