/*
 * Groups a complex's id, geohash, sold count and icon content, with data-class value equality.
 */
package kz.dalbebex.complex.domain.model

data class ComplexInfo(
    val geoHash: String,
    val soldCount: Int,
    val complexId: Long,
    val iconContent: String,
)
