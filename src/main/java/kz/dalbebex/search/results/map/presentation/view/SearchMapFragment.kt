/*
 * Connects a MapKit map view to SearchMapViewModel through SearchAdvertsMapManager. Every change
 * of the searched area ends in requestClusters, which merges the list screen's search with the
 * visible bounds or the drawn polygon. View model LiveData then draws clusters and crime
 * incidents, moves the camera and opens the sheets or the cluster list. The drawn area lives in
 * drawingPoints and survives recreation. drawingButton.drawState decides what touches and the draw
 * button do. Listeners added in setupMap are removed in onDestroyView.
 */
package kz.dalbebex.search.results.map.presentation.view

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.MapObjectTapListener
import kz.albevo.sdk.util.Logger
import kz.dalbebex.R
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.DalbebexMapView
import kz.dalbebex.map.presentation.drawing.DrawingListener
import kz.dalbebex.map.utils.DrawingView
import kz.dalbebex.objects.MapRegion
import kz.dalbebex.search.presentation.model.MapSearchParamsWrapper
import kz.dalbebex.search.results.clusters.presentation.AdvertClustersRouter
import kz.dalbebex.search.results.clusters.presentation.model.ClusterItemData
import kz.dalbebex.search.results.createMap
import kz.dalbebex.search.results.di.SEARCH_ADVERTS_MAP_MANAGER
import kz.dalbebex.search.results.map.domain.model.AdvertClusterViewData
import kz.dalbebex.search.results.map.presentation.SearchAdvertsMapManager
import kz.dalbebex.search.results.map.presentation.router.OPEN_SEARCH_MAP_DATA_KEY
import kz.dalbebex.search.results.map.presentation.router.OpenSearchMapData
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.ui.widget.DrawingOnMapButton
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.PreferenceUtils
import kz.dalbebex.utils.observeNonNull
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

private val TAG = Logger.makeLogTag("SearchMapFragment")

/**
 * Zoom of the default camera, used until the searched region's place arrives.
 */
private const val MAP_DEFAULT_ZOOM = 11f
/**
 * Duration handed to the manager's animated camera move.
 */
private const val CLUSTER_ANIMATION_DURATION = 0.3f
/**
 * Tags of the two sheets shown in childFragmentManager.
 */
private const val ADVERT_PREVIEW_TAG = "advert_preview"
private const val CRIME_INFO_TAG = "crime_info"

/**
 * Search results on a map: the search's adverts grouped in clusters over the visible area (or over
 * an area the user draws), the preview sheet of a single advert, the advert list of a cluster that
 * can't be split further, and the crime layer. Its [OpenSearchMapData] comes in the arguments under
 * [OPEN_SEARCH_MAP_DATA_KEY] (see SearchMapRouter).
 */
class SearchMapFragment : BaseDalbebexFragment(R.layout.fragment_search_map),
    View.OnClickListener,
    View.OnTouchListener,
    DrawingListener {

    /**
     * Read on first use only; a missing entry throws at once through requireNotNull.
     */
    private val openSearchMapData: OpenSearchMapData by lazy {
        requireNotNull(requireArguments().getParcelable(OPEN_SEARCH_MAP_DATA_KEY))
    }

    private val mapManager: SearchAdvertsMapManager by inject(named(SEARCH_ADVERTS_MAP_MANAGER))
    /**
     * The view model is built with the search model, so first touching it also reads the
     * arguments.
     */
    private val searchMapViewModel: SearchMapViewModel by viewModel { parametersOf(openSearchMapData.model) }

    private lateinit var mapView: DalbebexMapView
    private lateinit var drawingButton: DrawingOnMapButton
    private lateinit var drawingView: DrawingView
    private lateinit var progressView: View

    /**
     * The area drawn by the user; null while the search covers the visible part of the map.
     */
    private var drawingPoints: List<PointViewData>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar(view, R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_toolbar_back)
            title = openSearchMapData.model.categoryLabel
            setNavigationOnClickListener { activity?.onBackPressed() }
        }
        progressView = view.findViewById(R.id.fragment_search_map_progress)
        drawingButton = view.findViewById(R.id.fragment_search_map_draw_button)
        drawingView = view.findViewById(R.id.fragment_search_map_drawing_view)
        // With this fragment as its touch listener, onTouch sees each event before the drawing
        // view draws it.
        drawingView.setOnTouchListener(this)
        listOf(
            R.id.fragment_search_map_draw_button,
            R.id.fragment_search_map_list_button,
            R.id.fragment_search_map_zoom_in_button,
            R.id.fragment_search_map_zoom_out_button
        ).forEach { view.findViewById<View>(it).setOnClickListener(this) }

        // The map must be set up before the area is restored and clusters are requested, since
        // both use mapView.
        setupMap(view)
        setupCrimeToggle(view.findViewById(R.id.fragment_search_map_crime_switch))
        observeViewModel()

        // An area drawn earlier (on the list screen or before a rotation) is searched again.
        drawingPoints = savedInstanceState?.getParcelableArrayList(KEY_DRAWING_POINTS)
            ?: openSearchMapData.drawingPoints
        // A restored area leaves the button in ALREADY_DRAWN, so the next tap drops the area
        // instead of starting a new drawing.
        drawingPoints?.let { points ->
            mapView.setDrawingPoints(points)
            drawingButton.drawState = DrawingOnMapButton.ALREADY_DRAWN
        }
        // The search's adverts are grouped at once; when the searched region's place arrives the
        // camera goes there and they are asked for again (a region unknown here keeps the first
        // answer).
        requestClusters()
        searchMapViewModel.loadRegion(openSearchMapData.model.regionId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored only when an area exists, copied into an ArrayList as the bundle requires.
        drawingPoints?.let { outState.putParcelableArrayList(KEY_DRAWING_POINTS, ArrayList(it)) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the three listeners added in setupMap, so the map stops calling into a fragment
        // without a view.
        mapView.removeCameraListener(cameraListener)
        mapView.removeClustersLayerListener(clusterLayerListener)
        mapView.removeCrimeLayerListener(crimeLayerListener)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Closes the whole hosting activity, not just this fragment.
            R.id.fragment_search_map_list_button -> activity?.finish()
            R.id.fragment_search_map_draw_button -> onClickDrawButton()
            // Both zoom buttons pass the live target and zoom. The view model answers through
            // cameraPositionLiveData, whose observer animates the move and reloads.
            R.id.fragment_search_map_zoom_in_button -> searchMapViewModel.onZoomInClicked(getCurrentGeoPoint())
            R.id.fragment_search_map_zoom_out_button -> searchMapViewModel.onZoomOutClicked(getCurrentGeoPoint())
        }
    }

    /**
     * Touches reach the drawing only while a drawing is in progress.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (drawingButton.drawState == DrawingOnMapButton.DRAWING_IN_PROCESS) {
            mapManager.onDrawingMap(mapView, event, this)
        }
        // The event always goes on to the view itself, so the line is drawn either way.
        // DrawingView returns true, which keeps the rest of the gesture coming.
        return view.onTouchEvent(event)
    }

    /**
     * The drawn area replaces the visible one as the search area, here and on the list screen.
     */
    override fun onDrawComplete(points: List<PointViewData>) {
        drawingView.setGone()
        drawingButton.drawState = DrawingOnMapButton.ALREADY_DRAWN
        // Set before requestClusters, which reads it to search the new polygon.
        drawingPoints = points
        // The view model gets the area's search params with the points; a null from the draw
        // button later drops the area.
        searchMapViewModel.onDrawComplete(
            MapSearchParamsWrapper(mapManager.getSearchParams(mapView, points), points)
        )
        requestClusters()
    }

    private fun setupMap(rootView: View) {
        mapView = rootView.findViewById(R.id.fragment_search_map_view)
        mapView.switchOfDetailed3DModelsMap()
        mapView.switchOfTiltGesturesMap()
        mapView.switchOffRotateMap()
        mapManager.initDefaultPosition(mapView, MAP_DEFAULT_ZOOM)
        mapView.iniCrimeLayer()
        mapView.initClustersLayer()
        mapView.addCameraListener(cameraListener)
        mapView.addClustersLayerListener(clusterLayerListener)
        mapView.addCrimeLayerListener(crimeLayerListener)
    }

    private fun setupCrimeToggle(crimeSwitch: SwitchCompat) {
        // The switch starts from the stored setting. Each change is stored before acting, because
        // requestCrimeIncidents reads the preference, not the switch.
        crimeSwitch.isChecked = PreferenceUtils.isCrimeEnabled()
        crimeSwitch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.setCrimeEnabled(isChecked)
            if (isChecked) requestCrimeIncidents() else mapManager.clearCrimeIncidents(mapView.getCrimeLayer())
        }
    }

    private fun observeViewModel() = with(searchMapViewModel) {
        isLoadingClusters.observeNonNull(viewLifecycleOwner) { isLoading ->
            if (isLoading) progressView.setVisible() else progressView.setGone()
        }
        observableLoadError.observeNonNull(viewLifecycleOwner) { handleException(it) }
        // The manager receives a new mutable copy, not the LiveData's list.
        observableClusterList.observeNonNull(viewLifecycleOwner) { clusters ->
            mapManager.setClusters(mapView.context, mapView.getClusterLayer(), clusters.toMutableList())
        }
        observableMapRegion.observeNonNull(viewLifecycleOwner, ::moveToRegion)
        crimeIncidents.observeNonNull(viewLifecycleOwner) { incidents ->
            mapManager.setCrimeIncidents(mapView.getCrimeLayer(), incidents)
        }
        cameraPositionLiveData.observeNonNull(viewLifecycleOwner) { data ->
            isCameraAnimating = true
            mapManager.moveCameraPositionWithAnimation(mapView, data.azimuth, data.geoPoint, CLUSTER_ANIMATION_DURATION)
            onMapBoundsChanged()
        }
        movingCameraPositionLiveData.observeNonNull(viewLifecycleOwner) { geoPoint ->
            mapManager.moveCameraPosition(mapView, mapView.map.cameraPosition.azimuth, geoPoint)
        }
        observableClusterClick.observe(viewLifecycleOwner, EventObserver(::openClusterAdverts))
    }

    private fun moveToRegion(region: MapRegion) {
        // The region's zoom is converted to Float for the camera.
        val geoPoint = GeoPoint(lat = region.lat, lng = region.lon, zoom = region.zoom.toFloat())
        mapManager.moveCameraPosition(mapView, mapView.map.cameraPosition.azimuth, geoPoint)
        // Reloads explicitly, because this unanimated move made in code is not reported by
        // cameraListener.
        onMapBoundsChanged()
    }

    private fun onMapBoundsChanged() {
        requestClusters()
        requestCrimeIncidents()
    }

    /**
     * The list screen's search (category, region, filters) narrowed to the visible or drawn area.
     */
    private fun requestClusters() {
        val model = openSearchMapData.model
        // Limit and offset are given as 0 and their keys removed, so the request carries no
        // paging. The area parameters go in last and overwrite any key of the same name.
        val params = createMap(
            isHot = false,
            limit = 0,
            offset = 0,
            categoryId = model.categoryId,
            regionId = model.regionId,
            searchFilter = model.searchFilters,
            mapFilters = null
        ).toMutableMap()
        params.remove("limit")
        params.remove("offset")
        params.putAll(mapManager.getSearchParams(mapView, drawingPoints))
        // The chosen districts go separately from the parameter map.
        searchMapViewModel.loadClusters(model.childRegionIds, params)
    }

    private fun requestCrimeIncidents() {
        // An unmeasured map has no meaningful corners, so nothing is asked for.
        if (!PreferenceUtils.isCrimeEnabled() || mapView.width == 0 || mapView.height == 0) return
        // Either corner may be unavailable, and then nothing is asked for.
        val topLeft = mapView.getTopLeftPointViewData() ?: return
        val bottomRight = mapView.getBottomRightPointViewData() ?: return
        searchMapViewModel.loadCrimeIncidentsData(topLeft.latitude, topLeft.longitude, bottomRight.latitude, bottomRight.longitude)
    }

    /**
     * Cycles the button: not active -> drawing -> back; drawn -> the drawn area is dropped and the
     * visible area is searched again.
     */
    private fun onClickDrawButton() {
        when (drawingButton.drawState) {
            DrawingOnMapButton.NOT_ACTIVATE -> {
                drawingButton.drawState = DrawingOnMapButton.DRAWING_IN_PROCESS
                drawingView.setVisible()
                // Clusters are cleared so the user draws over a bare map. Nothing is requested
                // until the drawing ends or is cancelled.
                mapView.getClusterLayer().clear()
                searchMapViewModel.onDrawButtonClicked()
            }
            DrawingOnMapButton.DRAWING_IN_PROCESS -> {
                drawingButton.drawState = DrawingOnMapButton.NOT_ACTIVATE
                drawingView.setGone()
                // Cancelling leaves drawingPoints untouched and restores the clusters of the
                // visible area.
                requestClusters()
            }
            DrawingOnMapButton.ALREADY_DRAWN -> {
                drawingButton.drawState = DrawingOnMapButton.NOT_ACTIVATE
                drawingPoints = null
                searchMapViewModel.onDrawComplete(null)
                // With drawingPoints null, requestClusters falls back to the visible area.
                requestClusters()
            }
        }
        // Runs after every branch, so any polygon shown on the map is cleared.
        mapView.clearDrawingPoints()
    }

    /**
     * Finished moves made by the user and finished animated moves reload the clusters; other moves
     * made in code reload them where they are made.
     */
    private val cameraListener = CameraListener { _, _, reason, isFinished ->
        if (isFinished && (reason == CameraUpdateReason.GESTURES || isCameraAnimating)) {
            // Reset first, so only the first finished callback after an animated move counts.
            isCameraAnimating = false
            onMapBoundsChanged()
        }
    }

    /**
     * True while an animated camera move started in code is under way.
     */
    private var isCameraAnimating = false

    /**
     * A single advert opens its preview sheet; a group is zoomed into, or listed once the map
     * can't zoom further.
     */
    private val clusterLayerListener = MapObjectTapListener { mapObject, point ->
        val cluster = mapManager.getCluster(mapObject) ?: return@MapObjectTapListener false
        when {
            cluster.isSingleItem -> {
                // The tapped pin is marked as selected before the sheet opens.
                mapManager.setSelectedSingleClusterIcon(mapView, mapObject)
                showAdvertPreview(cluster)
            }
            // Goes through the view model, which answers with a click event that
            // openClusterAdverts handles.
            mapManager.isMaxZoom(mapView) -> searchMapViewModel.onClusterClicked(createClusterItemData(cluster))
            else -> zoomToCluster(point)
        }
        true
    }

    private val crimeLayerListener = MapObjectTapListener { mapObject, _ ->
        val crime = mapManager.getCrimeIncident(mapObject) ?: return@MapObjectTapListener false
        // A tapped crime incident opens its sheet; other objects return false above.
        CrimeBottomSheetRouter().createFragment(crime).show(childFragmentManager, CRIME_INFO_TAG)
        true
    }

    private fun showAdvertPreview(cluster: AdvertClusterViewData) {
        AdvertBottomSheetRouter()
            .createFragment(cluster.id.toString(), openSearchMapData.model.categoryLabel)
            .show(childFragmentManager, ADVERT_PREVIEW_TAG)
    }

    private fun zoomToCluster(point: Point) {
        // Centres on the tapped point at the manager's next zoom step and keeps the azimuth. The
        // explicit reload is needed because this unanimated move is not reported by
        // cameraListener.
        val geoPoint = GeoPoint(lat = point.latitude, lng = point.longitude, zoom = mapManager.getZoomOneStep(mapView))
        mapManager.moveCameraPosition(mapView, mapView.map.cameraPosition.azimuth, geoPoint)
        onMapBoundsChanged()
    }

    private fun createClusterItemData(cluster: AdvertClusterViewData): ClusterItemData {
        val model = openSearchMapData.model
        // Reuses the same area parameters as requestClusters, drawn or visible, for the cluster's
        // list.
        return ClusterItemData(
            advertClusterViewData = cluster,
            regionId = model.regionId,
            categoryId = model.categoryId,
            params = mapManager.getSearchParams(mapView, drawingPoints),
            childRegionIds = model.childRegionIds
        )
    }

    private fun openClusterAdverts(clusterItemData: ClusterItemData) {
        Logger.d(TAG, "Cluster ${clusterItemData.advertClusterViewData.id} can't be split, listing its adverts")
        // The list replaces this fragment in its parent container and is put on the back stack, so
        // Back returns to the map. Without a parent id nothing opens.
        val containerId = (view?.parent as? View)?.id ?: return
        parentFragmentManager
            .beginTransaction()
            .replace(containerId, AdvertClustersRouter().createFragment(clusterItemData))
            .addToBackStack(null)
            .commit()
    }

    private fun getCurrentGeoPoint(): GeoPoint {
        val cameraPosition = mapView.map.cameraPosition
        return GeoPoint(lat = cameraPosition.target.latitude, lng = cameraPosition.target.longitude, zoom = cameraPosition.zoom)
    }

    private companion object {
        /**
         * Bundle key that keeps drawingPoints across recreation.
         */
        const val KEY_DRAWING_POINTS = "drawing_points"
    }
}
