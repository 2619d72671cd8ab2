package kz.dalbebex.post.presentation.address

private const val GEO_EVENT_SCREEN = "geo"
private const val ZERO_AZIMUTH = 0f
private const val MAP_EVENT_SCREEN = "map"
/**
 * Fallback latitude used when edit data has none.
 */
private const val KZ_LAT = 51.17
private const val KZ_LON = 77.44
const val NO_ROTATION = 0f
