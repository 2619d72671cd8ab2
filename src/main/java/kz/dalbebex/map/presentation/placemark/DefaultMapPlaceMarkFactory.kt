/*
 * Adds a placemark to the map view's object collection at a GeoPoint with the given icon and a
 * fixed style: no rotation, z-index 1 and scale 0.7.
 */
package kz.dalbebex.map.presentation.placemark

import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.RotationType
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.PointViewData

private const val ICON_SCALE = 0.7f
private const val ICON_Z_INDEX = 1f

class DefaultMapPlaceMarkFactory : MapPlacemarkFactory {

    /**
     * Only the latitude and longitude of the GeoPoint are used. Any zoom it carries is ignored.
     */
    override fun createPlacemark(
        mapView: MapView,
        geoPoint: GeoPoint,
        iconImageProvider: ImageProvider
    ): PlacemarkMapObject = mapView.map.mapObjects
        .addPlacemark(
            PointViewData(geoPoint.lat, geoPoint.lng),
            iconImageProvider,
            iconStyle,
        )


    /**
     * This is a getter, so each placemark gets a freshly built IconStyle rather than a shared
     * instance.
     */
    private val iconStyle: IconStyle
        get() = IconStyle()
            .setRotationType(RotationType.NO_ROTATION)
            .setZIndex(ICON_Z_INDEX)
            .setScale(ICON_SCALE)
}
