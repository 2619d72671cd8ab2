/*
 * Map view that shows only a centred TextView with the map_not_available string and ignores every
 * map operation. It has no location, registers no listeners and keeps no pins, so queries get back
 * null or 0.
 */
package kz.albevo.map.presentation

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.widget.TextView
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.R
import kz.albevo.map.domain.model.Pin

class EmptyMapViewWrapper(activityContext: Context) : MapViewWrapper {
    private val view: View

    init {
        // The view is built once per wrapper, so getView returns the same TextView on every call.
        view = TextView(activityContext).apply {
            gravity = Gravity.CENTER
            setText(R.string.map_not_available)
        }
    }

    override fun getView(): View = view

    override fun getMapLifecycle(): MapLifecycle = EmptyMapLifecycle

    override fun getCurrentGeoPoint(): GeoPoint? {
        return null
    }

    override fun showGeoPoint(geoPoint: GeoPoint, params: Any?) {
        // do nothing
    }

    override fun addImagePlaceMark(geoPoint: GeoPoint, bitmap: Bitmap) {
        // do nothing
    }

    override fun addTapListener(onMapObjectTapListener: OnMapObjectTapListener) {
        // do nothing
    }

    /**
     * Always returns 0 as the pin id, whatever pin is given; movePin and changePinView ignore ids
     * anyway.
     */
    override fun addPin(pin: Pin, userData: Any?): Int {
        return 0
    }

    override fun movePin(pinId: Int, geoPoint: GeoPoint) {
        // do nothing
    }

    override fun changePinView(pinId: Int, pin: Pin) {
        // do nothing
    }

    override fun addInputListener(inputListener: MapInputListener) {
        // do nothing
    }

    override fun removeInputListener(inputListener: MapInputListener) {
        // do nothing
    }

    override fun setMapViewMoveListener(mapViewMoveListener: MapViewMoveListener) {
        // do nothing
    }
}
