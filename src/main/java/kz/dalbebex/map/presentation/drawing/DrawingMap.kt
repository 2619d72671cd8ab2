/*
 * Contract for drawing on a DalbebexMapView, either from touch MotionEvents or from a preset list
 * of points, with a DrawingListener passed to each call.
 */
package kz.dalbebex.map.presentation.drawing

import android.view.MotionEvent

import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.DalbebexMapView

interface DrawingMap {

    fun onDrawingMap(
        mapView: DalbebexMapView,
        event: MotionEvent,
        listener: DrawingListener
    )

    fun setDrawingPoints(
        mapView: DalbebexMapView,
        points: List<PointViewData>,
        listener: DrawingListener
    )
}
