/*
 * Shared constants for the map view: the Almaty fallback position, object layer ids, polygon
 * stroke width and a zoom level for the user location.
 */
@file:JvmName("DalbebexMapViewKt")

package kz.dalbebex.map.presentation

import kz.dalbebex.map.domain.model.PointViewData

const val USER_LOCATION_ZOOM = 16f

internal val GEO_POINT_ALMATY = PointViewData(43.2329, 76.8959)

internal const val CLUSTERS_LAYER_ID = "clusters_layer"
internal const val CRIME_LAYER_ID = "crime_layer"

internal const val POLYGON_STROKE_WIDTH = 1f
