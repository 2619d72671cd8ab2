/*
 * Common interface over a map view: callers place it through getView, drive its lifecycle, move
 * the camera, add image marks and pins, and register tap, input and move listeners. Pins are
 * addressed later by the integer id that addPin returns.
 */
package kz.albevo.map.presentation

import android.graphics.Bitmap
import android.view.View
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.domain.model.Pin

interface MapViewWrapper {
    fun getView(): View

    fun getMapLifecycle(): MapLifecycle

    fun getCurrentGeoPoint(): GeoPoint?

    fun showGeoPoint(geoPoint: GeoPoint, params: Any? = null)

    fun addImagePlaceMark(geoPoint: GeoPoint, bitmap: Bitmap)

    fun addTapListener(onMapObjectTapListener: OnMapObjectTapListener)

    fun addPin(pin: Pin, userData: Any? = null): Int

    fun movePin(pinId: Int, geoPoint: GeoPoint)

    fun changePinView(pinId: Int, pin: Pin)

    fun addInputListener(inputListener: MapInputListener)

    fun removeInputListener(inputListener: MapInputListener)

    fun setMapViewMoveListener(mapViewMoveListener: MapViewMoveListener)
}
