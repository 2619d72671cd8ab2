package kz.dalbebex.map.utils

import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.mapview.MapView
import kz.dalbebex.map.domain.model.PointViewData

class GeoPointsFactory {

    /**
     * The map points under the screen points, in the same order; screen points with no map point
     * under them are left out.
     */
    fun createGeoPoints(mapView: MapView, screenPoints: List<ScreenPoint>): List<PointViewData> {
        return screenPoints.mapNotNull { screenPoint ->
            mapView.mapWindow.screenToWorld(screenPoint)?.let { PointViewData(it.latitude, it.longitude) }
        }
    }
}
