/*
 * Declares camera moves for a MapView: one instant move and two smooth animated moves, one of
 * which takes a completion callback. Zoom in and zoom out default to doing nothing.
 */
package kz.dalbebex.map.presentation.position

import com.yandex.mapkit.map.Map
import com.yandex.mapkit.mapview.MapView
import kz.dalbebex.map.domain.model.GeoPoint

/**
 * These hold the same 0.3-second zoom duration in seconds and in milliseconds. Keep both in step
 * when changing either.
 */
const val ZOOM_ANIMATION_DURATION_SECONDS = 0.3f
const val ZOOM_ANIMATION_DURATION_MILLIS = 300L
const val NO_ANIMATION = 0.0f

interface MapCameraPosition {
    fun moveCameraPosition(
        mapView: MapView,
        azimuth: Float,
        currentPosition: GeoPoint
    )

    fun moveCameraPositionWithAnimation(
        mapView: MapView,
        azimuth: Float,
        currentPosition: GeoPoint,
        animationDuration: Float
    )

    fun moveCameraPositionWithAnimation(
        mapView: MapView,
        azimuth: Float,
        currentPosition: GeoPoint,
        animationDuration: Float,
        cameraCallback: Map.CameraCallback
    )

    fun zoomIn(
        mapView: MapView,
    ) {
        // Does nothing by default
    }

    fun zoomOut(
        mapView: MapView,
    ) {
        // Does nothing by default
    }
}
