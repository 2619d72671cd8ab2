package kz.dalbebex.map.presentation.zoom

import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.mapview.MapView

/**
 * Reads the zoom of a map.
 */
interface MapZoom {

    fun getZoom(mapView: MapView): Float

    fun getZoom(cameraPosition: CameraPosition): Float

    /**
     * True when the map cannot be zoomed in any further.
     */
    fun isMaxZoom(mapView: MapView): Boolean
}
