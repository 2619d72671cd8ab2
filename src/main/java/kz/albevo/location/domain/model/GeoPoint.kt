/*
 * Coordinate pair with an optional zoom, made Serializable.
 */
package kz.albevo.location.domain.model

import java.io.Serializable

/**
 * GeoPoint does not apply this value; its zoom defaults to null.
 */
const val DEFAULT_ZOOM = 10

data class GeoPoint(
    val latitude: Double,
    val longitude: Double,
    val zoom: Int? = null
) : Serializable
