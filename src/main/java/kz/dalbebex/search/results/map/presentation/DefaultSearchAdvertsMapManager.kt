/*
 * Serves a map of search results. Zoom, camera, location, user-marker, advert-cluster,
 * crime-incident and search-parameter calls are forwarded unchanged to the helpers passed to the
 * constructor. On top of that it adds free-hand drawing of an area. onDrawingMap collects a
 * gesture's move positions in a shared list of screen points. On release, the list is thinned,
 * converted to map coordinates, shown on the map, framed by the camera and handed to the listener.
 * Because the list persists between calls, one gesture yields one outline only when its events
 * arrive in down, move, up order.
 */
package kz.dalbebex.search.results.map.presentation

import android.content.Context
import android.location.Location
import android.view.MotionEvent

import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.mapview.MapView
import com.yandex.mapkit.user_location.UserLocationLayer
import com.yandex.runtime.image.ImageProvider

import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.DalbebexMapView
import kz.dalbebex.map.presentation.crime.CrimeLayer
import kz.dalbebex.map.presentation.drawing.DrawingListener
import kz.dalbebex.map.presentation.location.LocationGeoPointFactory
import kz.dalbebex.map.presentation.location.UserLocationView
import kz.dalbebex.map.presentation.model.LocationGeoPoint
import kz.dalbebex.map.presentation.position.MapCameraPosition
import kz.dalbebex.map.presentation.zoom.MapZoom
import kz.dalbebex.map.utils.BoundingBoxFactory
import kz.dalbebex.map.utils.GeoPointsFactory
import kz.dalbebex.objects.crime.CrimeIncident
import kz.dalbebex.search.results.map.domain.model.AdvertClusterViewData
import kz.dalbebex.utils.map.PointExtractor
import kz.dalbebex.utils.map.Simplify

/**
 * Distance, in the screen-coordinate units of ScreenPoint, that Simplify may drop points within
 * when thinning a drawn path.
 */
private const val TOLERANCE = 10.0

/**
 * Amount added to the current zoom by getZoomOneStep.
 */
private const val ZOOM_STEP = 1

class DefaultSearchAdvertsMapManager(
        private val mapZoom: MapZoom,
        private val mapCameraPosition: MapCameraPosition,
        private val locationGeoPointFactory: LocationGeoPointFactory,
        private val userLocationView: UserLocationView,
        private val crimeLayer: CrimeLayer,
        private val advertClustersLayer: AdvertClustersLayer,
        private val mapSearchParams: MapSearchParams
) : SearchAdvertsMapManager {

    /**
     * Adapts ScreenPoint's float coordinates to the doubles Simplify reads, so drawn paths can be
     * thinned in screen space.
     */
    private val screenPointExtractor = object : PointExtractor<ScreenPoint> {

        override fun getX(point: ScreenPoint): Double {
            return point.x.toDouble()
        }

        override fun getY(point: ScreenPoint): Double {
            return point.y.toDouble()
        }
    }
    /**
     * Screen positions of the gesture in progress. ACTION_DOWN resets the list, and ACTION_UP
     * reads it but does not clear it.
     */
    private val drawingPoints: MutableList<ScreenPoint> = mutableListOf()

    override fun getZoom(mapView: MapView): Float {
        return mapZoom.getZoom(mapView)
    }

    override fun getZoom(cameraPosition: CameraPosition): Float {
        return mapZoom.getZoom(cameraPosition)
    }

    override fun isMaxZoom(mapView: MapView): Boolean {
        return mapZoom.isMaxZoom(mapView)
    }

    override fun moveCameraPosition(mapView: MapView, azimuth: Float, currentPosition: GeoPoint) {
        mapCameraPosition.moveCameraPosition(mapView, azimuth, currentPosition)
    }

    override fun moveCameraPositionWithAnimation(mapView: MapView, azimuth: Float, currentPosition: GeoPoint, animationDuration: Float) {
        mapCameraPosition.moveCameraPositionWithAnimation(mapView, azimuth, currentPosition, animationDuration)
    }

    override fun moveCameraPositionWithAnimation(mapView: MapView, azimuth: Float, currentPosition: GeoPoint, animationDuration: Float, cameraCallback: Map.CameraCallback) {
        mapCameraPosition.moveCameraPositionWithAnimation(mapView, azimuth, currentPosition, animationDuration, cameraCallback)
    }

    override fun createLocationGeoPoint(location: Location, userLocationLayer: UserLocationLayer?, zoom: Float): LocationGeoPoint {
        return locationGeoPointFactory.createLocationGeoPoint(location, userLocationLayer, zoom)
    }

    override fun getDefaultGeoPoint(): GeoPoint {
        return locationGeoPointFactory.getDefaultGeoPoint()
    }

    override fun setPinAtUserLocationView(userLocationView: com.yandex.mapkit.user_location.UserLocationView, iconImageProvider: ImageProvider) {
        this.userLocationView.setPinAtUserLocationView(userLocationView, iconImageProvider)
    }

    override fun setArrowAtUserLocationView(userLocationView: com.yandex.mapkit.user_location.UserLocationView, iconImageProvider: ImageProvider) {
        this.userLocationView.setArrowAtUserLocationView(userLocationView, iconImageProvider)
    }

    /**
     * Sets visibility on the layer directly rather than delegating; disableUserLocationLayer
     * mirrors this.
     */
    override fun enableUserLocationLayer(userLocationLayer: UserLocationLayer) {
        userLocationLayer.isVisible = true
    }

    override fun disableUserLocationLayer(userLocationLayer: UserLocationLayer) {
        userLocationLayer.isVisible = false
    }

    override fun setClusters(context: Context, clustersLayer: MapObjectCollection, advertClusterViewData: MutableList<AdvertClusterViewData>) {
        advertClustersLayer.setClusters(context, clustersLayer, advertClusterViewData)
    }

    override fun getCluster(mapObject: MapObject): AdvertClusterViewData? {
        return advertClustersLayer.getCluster(mapObject)
    }

    override fun setSelectedSingleClusterIcon(mapView: DalbebexMapView, clickedClusterMapObject: MapObject) {
        advertClustersLayer.setSelectedSingleClusterIcon(mapView, clickedClusterMapObject)
    }

    override fun setUnselectedSingleClusterIcon(mapView: DalbebexMapView) {
        advertClustersLayer.setUnselectedSingleClusterIcon(mapView)
    }

    override fun setCrimeIncidents(crimeLayer: MapObjectCollection, incidents: List<CrimeIncident>) {
        this.crimeLayer.setCrimeIncidents(crimeLayer, incidents)
    }

    override fun getCrimeIncident(mapObject: MapObject): CrimeIncident? {
        return crimeLayer.getCrimeIncident(mapObject)
    }

    override fun clearCrimeIncidents(crimeLayer: MapObjectCollection) {
        this.crimeLayer.clearCrimeIncidents(crimeLayer)
    }

    override fun getSearchParams(mapView: MapView?, points: List<PointViewData>?): kotlin.collections.Map<String, Any> {
        return mapSearchParams.getSearchParams(mapView, points)
    }

    override fun onDrawingMap(mapView: DalbebexMapView, event: MotionEvent, listener: DrawingListener) {
        // Reads event.action, so only these three exact action values are handled and every other
        // action value is ignored.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The down position itself is not recorded; only later move positions become
                // outline points.
                drawingPoints.clear()
            }
            MotionEvent.ACTION_MOVE -> {
                val screenPoint = ScreenPoint(event.x, event.y)
                drawingPoints.add(screenPoint)
            }
            MotionEvent.ACTION_UP -> {
                // A tap with no movement leaves the list empty, so nothing is drawn and the
                // listener is not called.
                if (!shouldShowPolygon()) return
                // Thinning runs before conversion, so fewer points are projected to the map and
                // passed on.
                val simplifiedScreenPoints = simplifyPoints(drawingPoints)
                val geoPoints = GeoPointsFactory().createGeoPoints(mapView, simplifiedScreenPoints)
                mapView.setDrawingPoints(geoPoints)
                // The camera fits the outline before the listener receives the same points.
                zoomToGeoPointCenter(mapView, geoPoints)
                listener.onDrawComplete(geoPoints)
            }
        }
    }

    override fun setDrawingPoints(mapView: DalbebexMapView, points: List<PointViewData>, listener: DrawingListener) {

    }

    override fun initDefaultPosition(mapView: DalbebexMapView, zoom: Float) {
        val defaultPosition = mapView.defaultPosition
        // Keeps the current azimuth and jumps without animation to the view's default position at
        // the requested zoom.
        moveCameraPosition(mapView, mapView.map.cameraPosition.azimuth, GeoPoint(defaultPosition.latitude, defaultPosition.longitude, zoom))
    }

    override fun getZoomOneStep(mapView: MapView): Float {
        val zoom = getZoom(mapView)
        // No clamping: a zoom of 12.0 returns 13.0 even when that exceeds the map's limits.
        return zoom + ZOOM_STEP
    }

    override fun getInfoCameraPosition(mapView: MapView): GeoPoint {
        val cameraPosition = getCameraPosition(mapView)
        return GeoPoint(cameraPosition.target.latitude, cameraPosition.target.longitude, cameraPosition.zoom)
    }

    override fun getOffsetPointByY(mapView: MapView, selectedPoint: PointViewData, offset: Float): PointViewData {
        // Projects to the screen first; if the point cannot be placed there, the input point is
        // returned unchanged.
        val screenPoint = mapView.mapWindow.worldToScreen(selectedPoint as Point)
                ?: return selectedPoint
        // Shifts only the vertical screen coordinate, so y 500 with offset 100 is converted back
        // from y 600. If that screen position has no world point, the input point is returned
        // unchanged.
        val geoPoint = mapView.screenToWorld(ScreenPoint(screenPoint.x, screenPoint.y + offset))
                ?: return selectedPoint
        return PointViewData(geoPoint.latitude, geoPoint.longitude)
    }

    override fun zoomToGeoPointCenter(mapView: MapView, geoPoints: List<PointViewData>) {
        // An empty list leaves the camera where it is, since no bounding box can be formed.
        if (geoPoints.isEmpty()) return
        val boundingBox = BoundingBoxFactory().createPolygonCoordinatesBoundingBox(geoPoints)
        // Moves instantly to the camera position the map computes to fit the box around all
        // points.
        mapView.map.move(getCameraPositionWithBoundingBox(mapView, boundingBox))
    }

    private fun simplifyPoints(screenPoints: List<ScreenPoint>): List<ScreenPoint> {
        // The empty array is passed to the Simplify constructor as a required argument, and the
        // false flag is passed to simplify as its final option.
        return Simplify(arrayOf<ScreenPoint>(), screenPointExtractor).simplify(screenPoints.toTypedArray(), TOLERANCE, false).toList()
    }

    private fun getCameraPosition(mapView: MapView): CameraPosition {
        return mapView.map.cameraPosition
    }

    private fun shouldShowPolygon(): Boolean {
        return drawingPoints.isNotEmpty()
    }

    private fun getCameraPositionWithBoundingBox(mapView: MapView, boundingBox: BoundingBox): CameraPosition {
        return mapView.map.cameraPosition(boundingBox)
    }
}
