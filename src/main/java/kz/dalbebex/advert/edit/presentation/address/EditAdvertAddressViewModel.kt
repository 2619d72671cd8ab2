package kz.dalbebex.advert.edit.presentation.address

/**
 * Region id used when no other region is available, kept as a string.
 */
private const val DEFAULT_REGION_ID = "1"

/**
 * Initial zoom level for the map screen.
 */
private const val DEFAULT_MAP_SCREEN_ZOOM = 16f
