/*
 * Callback that reports the geo point the map view moved to.
 */
package kz.albevo.map.presentation

import kz.albevo.location.domain.model.GeoPoint

interface MapViewMoveListener {
    fun onMapMove(geoPoint: GeoPoint)
}
