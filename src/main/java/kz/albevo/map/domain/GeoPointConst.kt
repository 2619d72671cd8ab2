/*
 * Defines GEO_POINT_ALMATY, one shared GeoPoint built from the ALMATY_LAT, ALMATY_LNG and
 * DEFAULT_INIT_ZOOM constants.
 */
package kz.albevo.map.domain

import kz.albevo.location.domain.model.GeoPoint

private const val ALMATY_LAT = 43.2329

private const val ALMATY_LNG = 76.8959

private const val DEFAULT_INIT_ZOOM = 12

val GEO_POINT_ALMATY: GeoPoint = GeoPoint(ALMATY_LAT, ALMATY_LNG, DEFAULT_INIT_ZOOM)
