package kz.dalbebex.advert.map.presentation

private const val BOTTOM_SHEET_BEHAVIOR_SLIDE_OFFSET_CLOSED: Float = 0F
/**
 * Azimuth in degrees meaning the map points north.
 */
const val ZERO_AZIMUTH: Float = 0F
