/*
 * Reads zoom straight from the MapKit camera, either the live map's or a given camera position.
 */
package kz.dalbebex.map.presentation.zoom

import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.mapview.MapView

class DefaultMapZoom : MapZoom {

    override fun getZoom(mapView: MapView): Float = mapView.map.cameraPosition.zoom

    override fun getZoom(cameraPosition: CameraPosition): Float = cameraPosition.zoom

    /**
     * Uses >=, so a zoom equal to the map's maximum already counts as fully zoomed in.
     */
    override fun isMaxZoom(mapView: MapView): Boolean = getZoom(mapView) >= mapView.map.maxZoom
}
