/*
 * Value pairing latitude and longitude with a float zoom and an exact-address flag.
 */
package kz.dalbebex.post.domain.model

data class Coordinates(
    val latitude: Double,
    val longitude: Double,
    val zoom: Float,
    val isExactAddress: Boolean,
)
