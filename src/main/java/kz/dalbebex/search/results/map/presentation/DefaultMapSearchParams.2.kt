package kz.dalbebex.search.results.map.presentation

import kz.dalbebex.map.domain.model.PointViewData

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


/**
 * Fallback viewport used when no map bounds are available; top-left must lie north and west of
 * bottom-right.
 */
internal val DEFAULT_TOP_LEFT = PointViewData(43.29762745412212, 76.84490215819638)
/**
 * Lower latitude and higher longitude than the top-left corner, so the two points span a valid
 * box.
 */
internal val DEFAULT_BOTTOM_RIGHT = PointViewData(43.16784395517814, 76.96849834966022)
