/*
 * Pairs a type label with a geographic point as immutable data.
 */
package kz.dalbebex.complex.domain.model

data class ComplexLocation(
        val type: String,
        val geoPoint: GeoPoint
)
