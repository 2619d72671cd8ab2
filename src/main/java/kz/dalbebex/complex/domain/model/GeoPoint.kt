package kz.dalbebex.complex.domain.model

/**
 * A complex's point on the map.
 */
data class GeoPoint(
    val latitude: Double,
    val longitude: Double
)
