/*
 * Moves the camera of a MapView to a GeoPoint, with the caller's azimuth and a fixed tilt of zero.
 * The point's zoom becomes the camera zoom. The move is either instant or a smooth animation, with
 * an optional completion callback. Zoom in and zoom out read the map's current camera position and
 * add or subtract one zoom level. They send the result through the animated move with the shared
 * 0.3-second duration, keeping the target and azimuth unchanged.
 */
package kz.dalbebex.map.presentation.position

import com.yandex.mapkit.Animation
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.mapview.MapView
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.PointViewData

private const val CAMERA_POSITION_TILT = 0f

class DefaultMapCameraPosition : MapCameraPosition {

    override fun moveCameraPosition(
        mapView: MapView,
        azimuth: Float,
        currentPosition: GeoPoint
    ) {
        mapView.map.move(createCameraPosition(azimuth, currentPosition))
    }

    override fun moveCameraPositionWithAnimation(
        mapView: MapView,
        azimuth: Float,
        currentPosition: GeoPoint,
        animationDuration: Float
    ) {
        // Null is passed as the callback, so no completion notification is delivered.
        mapView.map.move(
            createCameraPosition(azimuth, currentPosition),
            Animation(Animation.Type.SMOOTH, animationDuration),
            null
        )
    }

    override fun moveCameraPositionWithAnimation(
        mapView: MapView,
        azimuth: Float,
        currentPosition: GeoPoint,
        animationDuration: Float,
        cameraCallback: Map.CameraCallback
    ) {
        mapView.map.move(
            createCameraPosition(azimuth, currentPosition),
            Animation(Animation.Type.SMOOTH, animationDuration),
            cameraCallback
        )
    }

    override fun zoomIn(mapView: MapView) {
        // For example, a camera at zoom 12 animates to zoom 13 over 0.3 seconds and stays at the
        // same target.
        updateZoom(
            mapView,
            newZoom = getCurrentPosition(mapView).zoom + 1f
        )
    }

    override fun zoomOut(mapView: MapView) {
        updateZoom(
            mapView,
            newZoom = getCurrentPosition(mapView).zoom - 1f
        )
    }

    /**
     * Builds a CameraPosition from the point's latitude, longitude and zoom, plus the given
     * azimuth and the zero tilt.
     */
    private fun createCameraPosition(
        azimuth: Float,
        currentPosition: GeoPoint
    ) = CameraPosition(
        PointViewData(currentPosition.lat, currentPosition.lng),
        currentPosition.zoom,
        azimuth,
        CAMERA_POSITION_TILT
    )

    private fun updateZoom(
        mapView: MapView,
        newZoom: Float
    ) {
        val currentPosition = getCurrentPosition(
            mapView = mapView
        )

        // The azimuth is read from the map again so the rotation is kept. This animated move uses
        // the overload that has no callback.
        moveCameraPositionWithAnimation(
            mapView,
            azimuth = mapView.map.cameraPosition.azimuth,
            currentPosition = GeoPoint(
                currentPosition.target.latitude,
                currentPosition.target.longitude,
                newZoom
            ),
            animationDuration = ZOOM_ANIMATION_DURATION_SECONDS
        )
    }

    private fun getCurrentPosition(
        mapView: MapView
    ): CameraPosition = mapView.map.cameraPosition
}
