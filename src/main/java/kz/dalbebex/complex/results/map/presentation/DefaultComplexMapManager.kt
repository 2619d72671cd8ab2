/*
 * Acts as the map manager for the results map: most calls are handed unchanged to the injected
 * zoom, camera, user-location, cluster, crime and search-parameter helpers, while freehand polygon
 * drawing is handled here. During a drawing gesture, onDrawingMap collects screen points into
 * drawingPoints, then on release it simplifies them, converts them to geo points, draws them, fits
 * the camera to them and notifies the listener. drawingPoints persists between calls, so one
 * gesture's events must arrive in order: down, then moves, then up.
 */
package kz.dalbebex.complex.results.map.presentation

import android.content.Context
import android.view.MotionEvent

import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.mapview.MapView
import com.yandex.mapkit.user_location.UserLocationLayer
import com.yandex.runtime.image.ImageProvider

import kz.dalbebex.complex.domain.model.ComplexClusterViewData
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.DalbebexMapView
import kz.dalbebex.map.presentation.crime.CrimeLayer
import kz.dalbebex.map.presentation.drawing.DrawingListener
import kz.dalbebex.map.presentation.location.UserLocationView
import kz.dalbebex.map.presentation.position.MapCameraPosition
import kz.dalbebex.map.presentation.zoom.MapZoom
import kz.dalbebex.map.utils.BoundingBoxFactory
import kz.dalbebex.map.utils.GeoPointsFactory
import kz.dalbebex.objects.crime.CrimeIncident
import kz.dalbebex.utils.map.PointExtractor
import kz.dalbebex.utils.map.Simplify

/**
 * Simplify tolerance, in the same units as ScreenPoint x and y, because the extractor below passes
 * raw screen coordinates.
 */
private const val TOLERANCE = 10.0
/**
 * Added to the current zoom by getZoomOneStep, so zoom 12.4 becomes 13.4.
 */
private const val ZOOM_STEP = 1

class DefaultComplexMapManager(
    private val mapZoom: MapZoom,
    private val mapCameraPosition: MapCameraPosition,
    private val userLocationView: UserLocationView,
    private val crimeLayer: CrimeLayer,
    private val complexClustersLayer: ComplexClustersLayer,
    private val complexMapSearchParams: ComplexMapSearchParams,
) : ComplexMapManager {

    /**
     * Stroke of the current drawing gesture in screen coordinates; only onDrawingMap changes it.
     * It is not cleared on release, so it keeps the last stroke until the next ACTION_DOWN.
     */
    private val drawingPoints = mutableListOf<ScreenPoint>()

    override fun isMaxZoom(mapView: MapView): Boolean {
        return mapZoom.isMaxZoom(mapView)
    }

    override fun getZoom(mapView: MapView): Float {
        return mapZoom.getZoom(mapView)
    }

    override fun getZoom(cameraPosition: CameraPosition): Float {
        return mapZoom.getZoom(cameraPosition)
    }

    override fun moveCameraPosition(mapView: MapView, azimuth: Float, currentPosition: GeoPoint) {
        return mapCameraPosition.moveCameraPosition(mapView, azimuth, currentPosition)
    }

    override fun moveCameraPositionWithAnimation(
        mapView: MapView,
        azimuth: Float,
        currentPosition: GeoPoint,
        animationDuration: Float
    ) {
        return mapCameraPosition.moveCameraPositionWithAnimation(
            mapView,
            azimuth,
            currentPosition,
            animationDuration
        )
    }

    override fun moveCameraPositionWithAnimation(
        mapView: MapView,
        azimuth: Float,
        currentPosition: GeoPoint,
        animationDuration: Float,
        cameraCallback: Map.CameraCallback
    ) {
        return mapCameraPosition.moveCameraPositionWithAnimation(
            mapView,
            azimuth,
            currentPosition,
            animationDuration,
            cameraCallback
        )
    }

    override fun setPinAtUserLocationView(
        userLocationView: com.yandex.mapkit.user_location.UserLocationView,
        iconImageProvider: ImageProvider
    ) {
        this.userLocationView.setPinAtUserLocationView(userLocationView, iconImageProvider)
    }

    override fun setArrowAtUserLocationView(
        userLocationView: com.yandex.mapkit.user_location.UserLocationView,
        iconImageProvider: ImageProvider
    ) {
        this.userLocationView.setArrowAtUserLocationView(userLocationView, iconImageProvider)
    }

    override fun enableUserLocationLayer(userLocationLayer: UserLocationLayer) {
        userLocationLayer.isVisible = true
    }

    override fun disableUserLocationLayer(userLocationLayer: UserLocationLayer) {
        userLocationLayer.isVisible = false
    }

    override fun setClusters(
        context: Context,
        clustersLayer: MapObjectCollection,
        clusters: List<ComplexClusterViewData>
    ) {
        complexClustersLayer.setClusters(context, clustersLayer, clusters)
    }

    override fun getCluster(mapObject: MapObject): ComplexClusterViewData? {
        return complexClustersLayer.getCluster(mapObject)
    }

    override fun setSelectedSingleClusterIcon(
        mapView: DalbebexMapView,
        clickedClusterMapObject: MapObject
    ) {
        complexClustersLayer.setSelectedSingleClusterIcon(mapView, clickedClusterMapObject)
    }

    override fun setUnselectedSingleClusterIcon(mapView: DalbebexMapView) {
        complexClustersLayer.setUnselectedSingleClusterIcon(mapView)
    }


    /**
     * Other actions, such as ACTION_CANCEL, are ignored and leave drawingPoints as it was.
     */
    override fun onDrawingMap(mapView: DalbebexMapView, event: MotionEvent, listener: DrawingListener) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Starts a new stroke, so points from an earlier gesture never join this polygon;
                // the touch-down position itself is not recorded.
                drawingPoints.clear()
            }

            MotionEvent.ACTION_MOVE -> {
                drawingPoints.add(ScreenPoint(event.x, event.y))
            }

            MotionEvent.ACTION_UP -> {
                // A tap with no ACTION_MOVE leaves the list empty, so nothing is drawn and the
                // listener is not called.
                if (!shouldShowPolygon()) return

                // Simplification runs on screen points, before conversion, so the tolerance
                // applies in screen space at the current zoom.
                val simplifiedDrawingPoints: List<ScreenPoint> = drawingPoints.simplifyPoints()

                val polygonGeoPoints = GeoPointsFactory().createGeoPoints(
                    mapView,
                    simplifiedDrawingPoints
                )

                // Drawing comes before the camera move, and the listener is called last, receiving
                // geo points rather than screen points.
                mapView.setDrawingPoints(polygonGeoPoints)

                zoomToGeoPointCenter(mapView, polygonGeoPoints)

                listener.onDrawComplete(polygonGeoPoints)
            }

        }

    }

    /**
     * Repeats the tail of the ACTION_UP branch for points that are already geographic, with no
     * simplification step.
     */
    override fun setDrawingPoints(
        mapView: DalbebexMapView,
        points: List<PointViewData>,
        listener: DrawingListener
    ) {
        mapView.setDrawingPoints(points)
        zoomToGeoPointCenter(mapView, points)
        listener.onDrawComplete(points)
    }

    /**
     * Keeps the current azimuth and jumps without animation to the view's defaultPosition at the
     * given zoom.
     */
    override fun initDefaultPosition(mapView: DalbebexMapView, zoom: Float) {
        with(mapView) {
            val center = defaultPosition
            val azimuth = map.cameraPosition.azimuth
            val point = GeoPoint(
                lat = center.latitude,
                lng = center.longitude,
                zoom = zoom
            )

            return moveCameraPosition(mapView, azimuth, point)
        }
    }

    override fun getZoomOneStep(mapView: MapView): Float {
        return getZoom(mapView) + ZOOM_STEP
    }

    /**
     * An empty list returns at once, leaving the camera unchanged; otherwise the camera moves
     * without animation to the position the map computes for the points' bounding box.
     */
    override fun zoomToGeoPointCenter(mapView: MapView, geoPoints: List<PointViewData>) {
        if (geoPoints.isEmpty()) return

        val boundingBox = BoundingBoxFactory().createPolygonCoordinatesBoundingBox(geoPoints)

        with(mapView) {
            val centralPosition = getCameraPositionWithBoundingBox(mapView, boundingBox)
            map.move(centralPosition)
        }
    }

    /**
     * Reports the current camera target and zoom as a GeoPoint, for example so that a position can
     * be stored and restored later through moveCameraPosition.
     */
    override fun getInfoCameraPosition(mapView: MapView): GeoPoint {
        with(mapView) {
            return getCameraPosition().run {
                GeoPoint(
                    lat = target.latitude,
                    lng = target.longitude,
                    zoom = zoom
                )
            }
        }
    }

    /**
     * Projects the point to the screen, shifts it by offset pixels along y (positive values move
     * down the screen) and projects it back. For example, screen (200, 500) with offset 100
     * becomes (200, 600) before conversion.
     */
    override fun getOffsetPointByY(
        mapView: MapView,
        selectedPoint: PointViewData,
        offset: Float
    ): PointViewData {
        // A null projection returns the input unchanged, so callers always get a usable point.
        val screenPosition = mapView.mapWindow.worldToScreen(selectedPoint)
            ?: return selectedPoint

        val offsetScreenPosition = ScreenPoint(
            screenPosition.x,
            screenPosition.y + offset
        )

        // The reverse projection can also return null, with the same fallback.
        val clickCoordinates = mapView.screenToWorld(offsetScreenPosition)
            ?: return selectedPoint

        return PointViewData(
            latitude = clickCoordinates.latitude,
            longitude = clickCoordinates.longitude
        )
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

    private fun MapView.getCameraPosition(): CameraPosition {
        return map.cameraPosition
    }

    /**
     * The camera position is computed from the mapView argument's map, not from the receiver.
     */
    private fun MapView.getCameraPositionWithBoundingBox(
        mapView: MapView,
        boundingBox: BoundingBox
    ): CameraPosition {
        return mapView.map.cameraPosition(boundingBox)
    }

    /**
     * Lets the generic Simplify read the float x and y of a ScreenPoint as doubles.
     */
    private val screenPointExtractor = object : PointExtractor<ScreenPoint> {
        override fun getX(point: ScreenPoint): Double = point.x.toDouble()
        override fun getY(point: ScreenPoint): Double = point.y.toDouble()
    }

    /**
     * Returns a new list and leaves drawingPoints unchanged.
     */
    private fun List<ScreenPoint>.simplifyPoints(): List<ScreenPoint> {
        return Simplify<ScreenPoint>(emptyList<ScreenPoint>().toTypedArray(), screenPointExtractor)
            .simplify(this.toTypedArray(), TOLERANCE, false)
            .toList()
    }

    /**
     * True once at least one ACTION_MOVE point has been recorded since the last ACTION_DOWN.
     */
    private fun shouldShowPolygon() = drawingPoints.isNotEmpty()

    override fun getSearchParams(mapView: MapView): kotlin.collections.Map<String, Any> {
        return complexMapSearchParams.getSearchParams(mapView)
    }
}
