/*
 * Shows a location as a static map picture rather than an interactive map. showGeoPoint builds an
 * image URL from the point and the size parameters, then hands it to the image loader, which fills
 * the single ImageView returned by getView. The last shown point is remembered so
 * getCurrentGeoPoint can return it; it is null until the first showGeoPoint. Listener, pin and
 * placemark calls do nothing, addPin returns -1, and the lifecycle is EmptyMapLifecycle.
 */
package kz.albevo.map.yandex.presentation

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.domain.model.MapImageViewParams
import kz.albevo.map.domain.model.Pin
import kz.albevo.map.presentation.EmptyMapLifecycle
import kz.albevo.map.presentation.MapInputListener
import kz.albevo.map.presentation.MapLifecycle
import kz.albevo.map.presentation.MapViewMoveListener
import kz.albevo.map.presentation.MapViewWrapper
import kz.albevo.map.presentation.OnMapObjectTapListener
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.util.domain.model.Corners

/**
 * The placeholders are filled in order: longitude, latitude, width, height, zoom. Longitude comes
 * first, which is why getMapUrl passes it before latitude.
 */
private const val MAP_URL_FORMAT = "https://static-maps.yandex.ru/1.x/?lang=ru-RU" + "&ll=%s,%s&size=%d,%d&z=%s&l=map"

/**
 * Used for both the width and the height when no MapImageViewParams are given.
 */
private const val MAX_SQUARE_MAP_SIZE = 450

/**
 * ImageView version of map view
 */
public class YandexMapImageViewWrapper(
    activityContext: Context
) : MapViewWrapper {

    private val imageLoadManager: ImageLoaderRequestFactory =
        ImageLoadManager.with(activityContext)
    private val imageView: ImageView = AppCompatImageView(activityContext)
    private var lastGeoPoint: GeoPoint? = null

    override fun showGeoPoint(geoPoint: GeoPoint, params: Any?) {
        // Any params that are not MapImageViewParams, including null, fall back to a 450 by 450
        // image with no rounded corners.
        val imageParams: MapImageViewParams = (params as? MapImageViewParams)
            ?: getDefaultYandexMapImageViewParams()
        lastGeoPoint = geoPoint
        val corners: Corners = imageParams.corners
        val mapUrl: String = getMapUrl(geoPoint, imageParams)

        // Loads only the original image, center-cropped into the view. The corner radii are passed
        // clockwise, starting from top left.
        imageLoadManager.load(mapUrl)
            .getOriginalOnly()
            .scale(ImageView.ScaleType.CENTER_CROP)
            .roundCorners(
                corners.topLeftCorner,
                corners.topRightCorner,
                corners.bottomRightCorner,
                corners.bottomLeftCorner
            )
            .into(imageView)
    }

    override fun getCurrentGeoPoint(): GeoPoint? = lastGeoPoint

    override fun addTapListener(onMapObjectTapListener: OnMapObjectTapListener) {
        // no implementation yet
    }

    override fun setMapViewMoveListener(mapViewMoveListener: MapViewMoveListener) {
        // no implementation yet
    }

    override fun addInputListener(inputListener: MapInputListener) {
        // no implementation yet
    }

    override fun removeInputListener(inputListener: MapInputListener) {
        // no implementation yet
    }

    override fun addImagePlaceMark(geoPoint: GeoPoint, bitmap: Bitmap) {
        // no implementation yet
    }

    override fun addPin(pin: Pin, userData: Any?): Int {
        // no implementation yet
        return -1
    }

    override fun movePin(pinId: Int, geoPoint: GeoPoint) {
        // no implementation yet
    }

    override fun changePinView(pinId: Int, pin: Pin) {
        // no implementation yet
    }

    override fun getMapLifecycle(): MapLifecycle = EmptyMapLifecycle

    override fun getView(): View = imageView

    private fun getMapUrl(
        geoPoint: GeoPoint,
        imageParams: MapImageViewParams
    ): String {
        // The doubles are turned into strings with toString, which always uses a dot as the
        // decimal separator, whatever the default locale. For example, latitude 43.2 and longitude
        // 76.9 with no zoom and default params fill the slots as 76.9, 43.2, 450, 450, 10.
        return String.format(
            MAP_URL_FORMAT,
            geoPoint.longitude.toString(),
            geoPoint.latitude.toString(),
            imageParams.width,
            imageParams.height,
            (geoPoint.zoom ?: 10).toString()
        )
    }

    private fun getDefaultYandexMapImageViewParams(): MapImageViewParams =
        MapImageViewParams(
            MAX_SQUARE_MAP_SIZE,
            MAX_SQUARE_MAP_SIZE,
            Corners(0f, 0f, 0f, 0f)
        )
}
