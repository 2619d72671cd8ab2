@file:JvmName("PostAdvertMapViewModelKt")

package kz.dalbebex.advert.create.presentation.map

import kz.dalbebex.map.domain.model.GeoPoint

/**
 * Default position used before the region is resolved, with zoom 5.
 */
internal val GEO_POINT_ALMATY = GeoPoint(lat = 43.2329, lng = 76.8959, zoom = 5f)

/**
 * Coordinate value that marks a point as unset.
 */
internal const val DEFAULT_COORDINATE = 0.0
internal const val EMPTY = ""
internal const val MAX_NUMBER_OF_RESULTS = 1

internal val TAG = PostAdvertMapViewModel::class.java.simpleName
