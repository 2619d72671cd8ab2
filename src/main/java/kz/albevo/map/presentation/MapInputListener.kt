/*
 * Receives map taps and long taps as geo points; both handlers default to doing nothing.
 */
package kz.albevo.map.presentation

import kz.albevo.location.domain.model.GeoPoint

interface MapInputListener {
    fun onMapTap(geoPoint: GeoPoint) {}

    fun onMapLongTap(geoPoint: GeoPoint) {}
}
