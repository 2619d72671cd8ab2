package kz.dalbebex.complex.results.map.presentation.view

private const val DEFAULT_REGION_ID = "1"

/**
 * Zero latitude and longitude together mean no location is known.
 */
private const val UNDEFINED_LAT: Double = 0.0
private const val UNDEFINED_LON: Double = 0.0
