/*
 * Holds a latitude, a longitude and a whole-number zoom as a coordinates param value.
 */
package kz.dalbebex.advert.edit.presentation.address

data class GeoPointWithIntZoom (
    val lat: Double,
    val lng: Double,
    var zoom: Int
)
