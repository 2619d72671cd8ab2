/*
 * Single-method functional interface that returns a CameraPosition for a given MapView and can be
 * supplied as a lambda.
 */
package kz.dalbebex.map.presentation.position

import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.mapview.MapView

fun interface MapCameraPositionProvider {
    fun getCameraPosition(
        mapView: MapView
    ): CameraPosition
}
