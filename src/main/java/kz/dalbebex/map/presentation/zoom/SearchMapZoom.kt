package kz.dalbebex.map.presentation.zoom

import com.yandex.mapkit.mapview.MapView
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.DalbebexMapView

/**
 * Camera and zoom steps of the search maps (adverts and complexes).
 */
interface SearchMapZoom {

    /**
     * Moves the camera to the view's default position at the given zoom.
     */
    fun initDefaultPosition(mapView: DalbebexMapView, zoom: Float)

    /**
     * The current zoom plus one step.
     */
    fun getZoomOneStep(mapView: MapView): Float

    /**
     * The camera target and zoom.
     */
    fun getInfoCameraPosition(mapView: MapView): GeoPoint

    /**
     * The point shown offset pixels below the selected one, or the selected point when either is
     * off the map.
     */
    fun getOffsetPointByY(mapView: MapView, selectedPoint: PointViewData, offset: Float): PointViewData

    /**
     * Moves the camera so all the points are in view; does nothing for no points.
     */
    fun zoomToGeoPointCenter(mapView: MapView, geoPoints: List<PointViewData>)
}
