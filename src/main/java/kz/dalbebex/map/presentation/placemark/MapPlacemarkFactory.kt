/*
 * Abstracts how a placemark with a given icon is created on a map view at a GeoPoint. It returns
 * the created placemark map object.
 */
package kz.dalbebex.map.presentation.placemark

import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider
import kz.dalbebex.map.domain.model.GeoPoint

interface MapPlacemarkFactory {

    fun createPlacemark(
        mapView: MapView,
        geoPoint: GeoPoint,
        iconImageProvider: ImageProvider
    ): PlacemarkMapObject
}
