/*
 * Shows a single advert's position on the map. It turns the advert's bitmap, or a placeholder
 * drawable when there is none, into a marker icon through the bitmap provider. It adds that icon
 * as a placemark to the view's advert location layer, then centers the camera on the point at zoom
 * 15, keeping the current azimuth. Both icon paths share one non-rotating style with z-index 1.
 */
package kz.dalbebex.advert.map.presentation.layers

import android.graphics.Bitmap
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.RotationType
import com.yandex.runtime.image.ImageProvider
import kz.dalbebex.R
import kz.dalbebex.advert.map.presentation.AdvertImageMarkerBitmapProvider
import kz.dalbebex.advert.map.presentation.AdvertMapView
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.position.MapCameraPosition

private const val ICON_Z_INDEX = 1F
private const val DEFAULT_MAP_ZOOM = 15F

class DefaultAdvertLocationLayer(
    private val mapCameraPosition: MapCameraPosition,
    private val advertImageMarkerBitmapProvider: AdvertImageMarkerBitmapProvider,
) : AdvertLocationLayer {

    override fun displayAdvertGeoPoint(
        lat: Double,
        lon: Double,
        image: Bitmap?,
        mapView: AdvertMapView,
    ) {
        // The let block yields Unit, which is non-null, so the placeholder is used only when image
        // is null; if cropping a supplied image fails, no placemark is added at all.
        image?.let {
            addAdvertImagePlaceMark(
                mapView = mapView,
                imageBitmap = image,
                lat = lat,
                lon = lon
            )
        } ?: addAdvertPlaceHolderImagePlaceMark(
            mapView = mapView,
            lat = lat,
            lon = lon
        )
        // Runs even when no placemark was added, so the camera still moves to the point.
        moveCameraToPosition(mapView, lat, lon)
    }

    private fun addAdvertPlaceHolderImagePlaceMark(
        mapView: AdvertMapView,
        lat: Double,
        lon: Double,
    ) {
        // A null bitmap from the provider ends the method without a placemark.
        val placeholderBitmap =
            advertImageMarkerBitmapProvider.getMarkerBitmapFromCroppedResId(
                context = mapView.context,
                imagePlaceHolderResId = R.drawable.ic_advert_map_icon_placeholder
            ) ?: return

        mapView.getAdvertLocationLayer().addPlacemark(
            PointViewData(lat, lon),
            ImageProvider.fromBitmap(placeholderBitmap),
            getIconStyle()
        )
    }

    private fun addAdvertImagePlaceMark(
        mapView: AdvertMapView,
        imageBitmap: Bitmap,
        lat: Double,
        lon: Double,
    ) {
        val croppedBitmap =
            advertImageMarkerBitmapProvider.getMarkerBitmapFromRawImageBitmap(
                context = mapView.context,
                mainImageBitmap = imageBitmap
            ) ?: return

        mapView.getAdvertLocationLayer().addPlacemark(
            PointViewData(lat, lon),
            ImageProvider.fromBitmap(croppedBitmap),
            getIconStyle()
        )
    }

    private fun moveCameraToPosition(
        mapView: AdvertMapView,
        lat: Double,
        lon: Double,
    ) {
        mapCameraPosition.moveCameraPosition(
            mapView,
            mapView.map.cameraPosition.azimuth,
            GeoPoint(
                lat = lat,
                lng = lon,
                zoom = DEFAULT_MAP_ZOOM
            )
        )
    }

    /**
     * NO_ROTATION keeps the icon upright when the map is rotated.
     */
    private fun getIconStyle(): IconStyle =
        IconStyle()
            .setRotationType(RotationType.NO_ROTATION)
            .setZIndex(ICON_Z_INDEX)
}
