/*
 * Extends MapKit's MapView with helpers that turn the view's corner pixels into map coordinates
 * and pass camera listeners through to the underlying map.
 */
package kz.dalbebex.map.presentation

import android.content.Context
import android.util.AttributeSet
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.mapview.MapView
import kz.dalbebex.map.domain.model.PointViewData

open class BaseMapView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MapView(context, attrs, defStyleAttr) {

    /**
     * Converts the top-left screen pixel to world coordinates. It returns null whenever
     * screenToWorld returns null.
     */
    fun getTopLeftPointViewData(): PointViewData? {
        return mapWindow.screenToWorld(ScreenPoint(0f, 0f))?.let {
            PointViewData(it.latitude, it.longitude)
        }
    }

    fun getBottomRightPointViewData(): PointViewData? {
        // Uses the view's current width and height as the bottom-right pixel. Before layout both
        // are 0, so it maps the same pixel as the top-left helper.
        return mapWindow.screenToWorld(ScreenPoint(width.toFloat(), height.toFloat()))?.let {
            PointViewData(it.latitude, it.longitude)
        }
    }

    fun addCameraListener(cameraListener: CameraListener) {
        map.addCameraListener(cameraListener)
    }

    fun removeCameraListener(cameraListener: CameraListener) {
        map.removeCameraListener(cameraListener)
    }
}
