/*
 * Builds the query parameters for a map search from the current camera: four bounding-box corner
 * values as strings, plus an integer precision derived from the zoom. While the view has zero
 * width or height, the fixed ALMATY_* corners are sent instead of the visible region.
 */
package kz.dalbebex.complex.results.map.presentation

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.VisibleRegion
import com.yandex.mapkit.mapview.MapView

import kz.dalbebex.complex.results.map.presentation.util.getBoundedLongitude
import kz.dalbebex.map.domain.model.PointViewData

private const val TOP_LEFT_LON = "geo_bounding_box[top_left][lon]"
private const val TOP_LEFT_LAT = "geo_bounding_box[top_left][lat]"
private const val BOTTOM_RIGHT_LON = "geo_bounding_box[bottom_right][lon]"
private const val BOTTOM_RIGHT_LAT = "geo_bounding_box[bottom_right][lat]"
private const val PRECISION = "precision"

// Fallback bounds used while the map view has no size yet
internal val ALMATY_TOP_LEFT = PointViewData(43.29762745412212, 76.84490215819638)
internal val ALMATY_BOTTOM_RIGHT = PointViewData(43.16784395517814, 76.96849834966022)

class DefaultComplexMapSearchParams : ComplexMapSearchParams {

    override fun getSearchParams(mapView: MapView): Map<String, Any> {
        val cameraPosition = mapView.map.cameraPosition
        // Precision is derived from the zoom even when the fallback corners are used.
        val precision = getPrecision(cameraPosition.zoom)

        var topLeftLon = ALMATY_TOP_LEFT.longitude.toString()
        var topLeftLat = ALMATY_TOP_LEFT.latitude.toString()
        var bottomRightLon = ALMATY_BOTTOM_RIGHT.longitude.toString()
        var bottomRightLat = ALMATY_BOTTOM_RIGHT.latitude.toString()

        // If either dimension is zero, the fallback values are kept.
        if (mapView.width() != 0 && mapView.height() != 0) {
            val visibleRegion: VisibleRegion = mapView.map.visibleRegion
            val topLeft: Point = visibleRegion.topLeft
            val bottomRight: Point = visibleRegion.bottomRight

            // Longitudes pass through getBoundedLongitude, while latitudes are sent exactly as the
            // visible region reports them.
            topLeftLon = getBoundedLongitude(topLeft.longitude).toString()
            topLeftLat = topLeft.latitude.toString()
            bottomRightLon = getBoundedLongitude(bottomRight.longitude).toString()
            bottomRightLat = bottomRight.latitude.toString()

        }

        // Corner values are strings and precision is an Int, which is why the value type is Any.
        return mapOf(
            TOP_LEFT_LON to topLeftLon,
            TOP_LEFT_LAT to topLeftLat,
            BOTTOM_RIGHT_LON to bottomRightLon,
            BOTTOM_RIGHT_LAT to bottomRightLat,
            PRECISION to precision
        )
    }

    // Thresholds are checked from highest to lowest and the first match wins. Zoom 14.5 fails 17
    // and 15 but meets 13, giving 6; zoom 20 gives 8; zoom 5.9 falls through to 2.
    private fun getPrecision(zoom: Float): Int {
        return when {
            zoom >= 17 -> 8
            zoom >= 15 -> 7
            zoom >= 13 -> 6
            zoom >= 11 -> 5
            zoom >= 8 -> 4
            zoom >= 6 -> 3
            else -> 2
        }
    }
}
