package kz.dalbebex.map.utils

import com.yandex.mapkit.geometry.BoundingBox
import kz.dalbebex.map.domain.model.PointViewData

class BoundingBoxFactory {

    /**
     * The smallest box holding every point; the list must not be empty.
     */
    fun createPolygonCoordinatesBoundingBox(points: List<PointViewData>): BoundingBox {
        return BoundingBox(
            PointViewData(points.minOf { it.latitude }, points.minOf { it.longitude }),
            PointViewData(points.maxOf { it.latitude }, points.maxOf { it.longitude })
        )
    }
}
