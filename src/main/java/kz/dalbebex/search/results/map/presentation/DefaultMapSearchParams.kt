/*
 * Builds the query parameter map for loading clusters of the visible map area. The view's zoom
 * selects a geohash precision, and the visible corners, or fixed default bounds, are encoded at
 * that precision. Fixed grouping, limit, storage and currency values are then added. Drawn points,
 * when given, are appended as one areas string.
 */
package kz.dalbebex.search.results.map.presentation

import com.yandex.mapkit.mapview.MapView
import java.util.HashMap
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.map.GeoHashUtils

private const val AREAS = "query[data][map.location][areas]"

private const val AREAS_PREFIX = "p"

private const val BOTTOM_RIGHT = "query[data][map.location][geo_bounding_box][bottom_right]"

private const val CLUSTERS_LIMIT = 256

private const val ADVERTS_LIMIT = 256

private const val GROUP_BY_FIELD = "groupBy[field]"

private const val GEO_POINT_FLOOR = 6

private const val STORAGE_ID = "storageId"

private const val TOP_LEFT = "query[data][map.location][geo_bounding_box][top_left]"

private const val PRICE_CURRENCY = "query[data][price.currency]"

private const val EMPTY = ""

private const val DELIMITER = ","

private const val GROUP_BY_MAP_LOCATION = "map.location"

private const val GROUP_BY_GEO_HASH_GRID = "groupBy[geoHashGrid]"

private const val GROUP_BY_PRECISION = "groupBy[precision]"

private const val GROUP_BY_SIZE = "groupBy[size]"

// Bounds used when the map view has not been laid out yet
private val DEFAULT_TOP_LEFT = PointViewData(43.634436130559226, 76.078727386128985)
private val DEFAULT_BOTTOM_RIGHT = PointViewData(43.164191172136933, 77.221009459257151)

class DefaultMapSearchParams: MapSearchParams {

    override fun getSearchParams(mapView: MapView?, points: List<PointViewData>?): Map<String, Any> {
        val searchParams: MutableMap<String, Any> = HashMap()

        // Without a map view no bounds can be computed, so an empty map is returned.
        mapView ?: return searchParams

        val cameraPosition = mapView.map.cameraPosition
        val visibleRegion = mapView.map.visibleRegion

        val precision: Int = getPrecision(cameraPosition.zoom)

        val topLeftGeoHash: String
        val bottomRightGeoHash: String

        // The defaults apply only when both width and height are zero.
        if (mapView.width() == 0 && mapView.height() == 0) {
            topLeftGeoHash = DEFAULT_TOP_LEFT.asGeoHash(precision)
            bottomRightGeoHash = DEFAULT_BOTTOM_RIGHT.asGeoHash(precision)
        } else {
            var pointViewData: PointViewData = visibleRegion.topLeft.let {
                PointViewData(it.latitude, it.longitude)
            }

            topLeftGeoHash = pointViewData.asGeoHash(precision)

            pointViewData = visibleRegion.bottomRight.let {
                PointViewData(it.latitude, it.longitude)
            }

            bottomRightGeoHash = pointViewData.asGeoHash(precision)
        }

        searchParams[TOP_LEFT] = topLeftGeoHash
        searchParams[BOTTOM_RIGHT] = bottomRightGeoHash
        // Everything from here on is the same for every request except the precision.
        searchParams[PRICE_CURRENCY] = "2"
        searchParams[STORAGE_ID] = "live"
        searchParams["limit"] = CLUSTERS_LIMIT
        searchParams[GROUP_BY_GEO_HASH_GRID] = 1
        searchParams[GROUP_BY_FIELD] = GROUP_BY_MAP_LOCATION
        searchParams[GROUP_BY_SIZE] = ADVERTS_LIMIT
        searchParams[GROUP_BY_PRECISION] = precision

        // Null or empty points leave the areas key out entirely.
        if (points != null && points.isNotEmpty()) {
            searchParams[AREAS] = getAreas(points)
        }
        return searchParams
    }

    private fun PointViewData.asGeoHash(precision: Int) = GeoHashUtils.encode(latitude, longitude, precision)

    // Joins all points into one string: "p", then each rounded latitude and longitude, with commas
    // between values and between pairs, as in "p<lat1>,<lon1>,<lat2>,<lon2>".
    private fun getAreas(points: List<PointViewData>): String {
        val geoAreasBuilder = StringBuilder(AREAS_PREFIX)
        var i = 0
        for (point in points) {
            if (i > 0) {
                geoAreasBuilder.append(DELIMITER)
            }
            geoAreasBuilder.append(Util.round(point.latitude, GEO_POINT_FLOOR))
            geoAreasBuilder.append(DELIMITER)
            geoAreasBuilder.append(Util.round(point.longitude, GEO_POINT_FLOOR))
            i++
        }
        return geoAreasBuilder.toString()
    }

     // Maps zoom to geohash length in steps, and each threshold is inclusive. Zoom 14.9 gives 6
     // and zoom 15 gives 7, anything below 6 gives 2, and 17 or more caps at 8.
     fun getPrecision(zoom: Float) = when {
        zoom >= 17 -> 8
        zoom >= 15 -> 7
        zoom >= 13 -> 6
        zoom >= 11 -> 5
        zoom >= 8 -> 4
        zoom >= 6 -> 3
        else -> 2
    }

}
