/*
 * Shows a map of housing complexes as clusters, with an optional crime-incident layer, a
 * region-drawing mode, a current-location button and a filter screen. onCreate first tries to
 * attach the map kit lifecycle and turns isMapAvailable off if that throws UnsatisfiedLinkError;
 * nearly every later step checks that flag and returns early, leaving only a stub with a finish
 * button. Otherwise onViewCreated inflates the map from a stub, wires its layers and listeners,
 * and subscribes to the view model's live data. Camera gestures, taps and drawings send requests
 * to the view model, and its live data flows back through the map manager to redraw clusters,
 * incidents, outlines and the camera.
 */
package kz.dalbebex.complex.results.map.presentation.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.layers.ObjectEvent
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.user_location.UserLocationObjectListener
import com.yandex.mapkit.user_location.UserLocationView
import com.yandex.runtime.image.ImageProvider

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

import kz.albevo.sdk.util.Logger
import kz.dalbebex.R
import kz.dalbebex.complex.domain.model.ComplexClusterViewData
import kz.dalbebex.complex.domain.model.ComplexMap
import kz.dalbebex.complex.results.map.presentation.ComplexMapManager
import kz.dalbebex.complex.results.map.presentation.router.ComplexBottomSheetDialogRouter
import kz.dalbebex.currentlocation.presentation.CurrentLocationRouter
import kz.dalbebex.currentlocation.presentation.LocationListener
import kz.dalbebex.currentlocation.presentation.model.CurrentLocation
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.DalbebexMapView
import kz.dalbebex.map.presentation.MapKitFactoryLifecycle
import kz.dalbebex.map.presentation.YandexMapLifecycle
import kz.dalbebex.map.presentation.drawing.DrawingListener
import kz.dalbebex.map.presentation.model.LocationGeoPoint
import kz.dalbebex.map.utils.DrawingView
import kz.dalbebex.objects.crime.CrimeIncident
import kz.dalbebex.post.presentation.address.model.MoveCameraPositionData
import kz.dalbebex.searchcomplex.presentation.SearchComplexRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.ui.widget.DrawingOnMapButton
import kz.dalbebex.utils.PreferenceUtils
import kz.dalbebex.utils.observeNonNull
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import kz.dalbebex.utils.toSafeInt
import kz.dalbebex.utils.map.MapLifecycleObserver

/**
 * Used only as the log tag for the unsupported-cluster warning.
 */
private val TAG: String = ComplexMapFragment::class.java.simpleName

/**
 * Bundle keys: the map center is read back in onViewCreated, and the other three in
 * onViewStateRestored.
 */
private const val KEY_MAP_CENTER = "map_center"
private const val KEY_LAST_SHOWN_CRIME = "last_shown_crime"
private const val KEY_FILTER_BADGE_COUNT = "filter_badge_count"
private const val KEY_DRAWING_POINTS = "drawing_points"

private const val MAP_DEFAULT_ZOOM = 4f
/**
 * Matched in onActivityResult to reload clusters after the filter screen returns RESULT_OK.
 */
private const val REQUEST_CODE_SEARCH_COMPLEX_FILTER = 1
/**
 * Loader id that destroyCrimeLoader stops before each new crime request.
 */
private const val LOADER_CRIME_INCIDENTS = 5
/**
 * Minimum gap in ms between accepted requestClusters calls; with the last accepted call at 10000
 * ms, a call at 10300 is dropped (300 < 500) and one at 10600 goes through.
 */
private const val CLICK_INTERVAL = 500L

// Draw states of the drawing button: idle, drawing in progress, drawn region shown
private const val DRAW_STATE_DEFAULT = 0
/**
 * Only in this state does onTouch forward touches to the map manager; DRAWN is also re-applied
 * when saved points are restored.
 */
private const val DRAW_STATE_DRAWING = 1
private const val DRAW_STATE_DRAWN = 2

/**
 * Registered as the click listener for every button, the touch listener for the drawing overlay
 * and the DrawingListener for finished drawings; onClick dispatches by view id.
 */
class ComplexMapFragment : BaseDalbebexFragment(R.layout.fragment_complex_map),
    View.OnClickListener,
    View.OnTouchListener,
    DrawingListener,
    LocationListener {

    /**
     * Resolved by the "complex_map_manager" qualifier; mapView is passed into each of its calls,
     * since the manager holds no view reference of its own here.
     */
    private val mapManager: ComplexMapManager by inject(named("complex_map_manager"))
    /**
     * Also registered as a lifecycle observer in setupMap and removed again in destroyViews.
     */
    private val complexMapViewModel: ComplexMapViewModel by viewModel()
    private val currentLocationRouter: CurrentLocationRouter by inject()

    /**
     * Starts true and is cleared only in startObservingMapKit, which runs in onCreate, so every
     * later check sees its final value.
     */
    private var isMapAvailable = true

    private lateinit var toolbar: Toolbar
    private var filterBadgeCounterView: TextView? = null

    /**
     * Both handlers are created only when the map is available, so posts through the safe calls do
     * nothing in stub mode; onDestroy drops any pending posts.
     */
    private var handler: Handler? = null
    private var bottomSheetHandler: Handler? = null

    /**
     * elapsedRealtime of the last requestClusters call that passed the throttle.
     */
    private var lastClickTime = 0L

    private lateinit var mapViewStub: ViewStub
    private lateinit var drawingButton: DrawingOnMapButton

    private lateinit var crimeView: View
    private lateinit var crimeInfoSheetView: View
    private lateinit var listButton: Button
    private lateinit var currentLocationButton: ImageButton
    private lateinit var zoomInButton: ImageButton
    private lateinit var zoomOutButton: ImageButton

    private lateinit var mapStubImage: ImageView
    private lateinit var mapStubText: TextView
    private lateinit var mapStubButton: Button

    /**
     * Assigned only in setupMapView, so any code touching it sits behind the isMapAvailable
     * checks; onSaveInstanceState also tests isInitialized.
     */
    private lateinit var mapView: DalbebexMapView
    private lateinit var topProgressBar: SmoothProgressBar
    private lateinit var progressView: View

    /**
     * Nullable because destroyViews releases it while the fragment instance lives on.
     */
    private var drawingView: DrawingView? = null

    private lateinit var crimeToggle: SwitchCompat
    private lateinit var crimeSeverity: TextView
    private lateinit var crimeCloseView: ImageView
    private lateinit var crimeTitle: TextView
    private lateinit var crimeDate: TextView

    /**
     * Saved to state only while the crime sheet is visible.
     */
    private var lastShownCrime: CrimeIncident? = null
    /**
     * Becomes true on the first draw-button click and stays true; passed to onRegionDrawn with
     * every completed drawing.
     */
    private var isDrawingButtonClicked: Boolean = false
    /**
     * Last completed outline; null when cleared, and saved as an ArrayList so it survives
     * recreation.
     */
    private var drawingPoints: List<PointViewData>? = null
    /**
     * Read by the user-location listener for both the pin and the arrow icon.
     */
    private lateinit var locationIconImageProvider: ImageProvider

    /**
     * Null before setup and after destroyViews; collapseBottomSheet treats null as nothing to
     * collapse.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * Filled from saved state and pushed into the badge view at the end of onViewCreated.
     */
    private var badgeCount: Int = 0

    /**
     * The map kit observer must be attached first, because initHandlers and all view setup read
     * the isMapAvailable value it may clear.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startObservingMapKit()

        initHandlers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) =
        with(view) {
            super.onViewCreated(view, savedInstanceState)

            toolbar = initToolbar(view, R.id.toolbar).apply {
                setNavigationIcon(R.drawable.ic_toolbar_back)
                title = getString(R.string.new_buildings_complex_label)
                setNavigationOnClickListener { activity?.onBackPressed() }
            }
            filterBadgeCounterView = findViewById(R.id.toolbar_text_view_filter_badge_count)
            mapViewStub = findViewById(R.id.fragment_complex_map_view_stub)
            drawingButton = findViewById(R.id.fragment_complex_map_draw_button)

            crimeView = findViewById(R.id.fragment_complex_map_crime)
            crimeInfoSheetView = findViewById(R.id.fragment_complex_map_crime_info_sheet)
            listButton = findViewById(R.id.fragment_complex_map_list_button)
            currentLocationButton = findViewById(R.id.fragment_complex_map_current_location_button)
            zoomInButton = findViewById(R.id.fragment_complex_map_zoom_in_button)
            zoomOutButton = findViewById(R.id.fragment_complex_map_zoom_out_button)

            mapStubImage = findViewById(R.id.fragment_complex_map_stub_image)
            mapStubText = findViewById(R.id.fragment_complex_map_stub_text)
            mapStubButton = findViewById(R.id.fragment_complex_map_stub_button)
            // The stub button gets its listener before setupMap, because in stub mode setupMap
            // returns before any other listener is set.
            mapStubButton.setOnClickListener(this@ComplexMapFragment)

            // Must run before loadClustersOnInitStart, which reads the camera of the mapView
            // created here.
            setupMap(this)
            // A saved center moves the camera there and requests clusters; without one the view
            // model picks the region.
            loadClustersOnInitStart(savedInstanceState?.getParcelable(KEY_MAP_CENTER))
            findViewById<View>(R.id.fragment_complex_map_layout_filter).apply {
                visibility = if (isMapAvailable) View.VISIBLE else View.GONE
                setOnClickListener(this@ComplexMapFragment)
            }
            updateFilterBadgeCounter(badgeCount)
        }

    /**
     * The badge count is parsed back from the badge text with 0 as the fallback, so text "3" saves
     * 3 and a missing view saves 0.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (!isMapAvailable) return

        if (::mapView.isInitialized) {
            outState.putParcelable(KEY_MAP_CENTER, mapManager.getInfoCameraPosition(mapView))
        }
        if (::crimeInfoSheetView.isInitialized && crimeInfoSheetView.visibility == View.VISIBLE) {
            outState.putParcelable(KEY_LAST_SHOWN_CRIME, lastShownCrime)
        }
        outState.putInt(KEY_FILTER_BADGE_COUNT, filterBadgeCounterView?.text.toSafeInt(0))
        drawingPoints?.let {
            outState.putParcelableArrayList(KEY_DRAWING_POINTS, ArrayList(it))
        }
    }

    /**
     * Runs after onViewCreated, so mapView and the sheet exist; it re-opens the last crime sheet
     * and redraws a saved outline with the button set to DRAWN.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState == null) return

        if (!isMapAvailable) return

        lastShownCrime = savedInstanceState.getParcelable(KEY_LAST_SHOWN_CRIME)
        lastShownCrime?.let { showCrimeInfo(it) }

        drawingPoints = savedInstanceState.getParcelableArrayList(KEY_DRAWING_POINTS)
        drawingPoints?.let { points ->
            mapView.setDrawingPoints(points)
            drawingButton.drawState = DRAW_STATE_DRAWN
        }
        badgeCount = savedInstanceState.getInt(KEY_FILTER_BADGE_COUNT)
    }

    /**
     * A back press first collapses an open sheet and is consumed; only an already collapsed or
     * absent sheet lets the default back handling run.
     */
    override fun onBackPressed(): Boolean {
        return collapseBottomSheet() || super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        destroyViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending cluster, crime and sheet-expand posts so none runs after the fragment is
        // gone.
        handler?.removeCallbacksAndMessages(null)
        bottomSheetHandler?.removeCallbacksAndMessages(null)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The stub button and the list button both close the host activity.
            R.id.fragment_complex_map_stub_button,
            R.id.fragment_complex_map_list_button -> activity?.finish()
            R.id.fragment_complex_map_draw_button -> onClickDrawButton()
            R.id.fragment_complex_map_current_location_button -> onClickCurrentLocation()
            R.id.fragment_complex_map_layout_filter -> {
                complexMapViewModel.onFilterClicked()
                openSearchComplexFilter()
            }
            // Zoom buttons hand the current camera target and zoom to the view model, which
            // decides the new position.
            R.id.fragment_complex_map_zoom_in_button -> complexMapViewModel.onZoomInClicked(getCurrentGeoPoint())
            R.id.fragment_complex_map_zoom_out_button -> complexMapViewModel.onZoomOutClicked(getCurrentGeoPoint())
            R.id.layout_crime_info_severity,
            R.id.layout_crime_info_close -> collapseBottomSheet()
        }
    }

    /**
     * While drawing, touches on the overlay also go to the map manager, which calls back
     * onDrawComplete; the view still handles the event itself and its result is returned.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (drawingButton.drawState == DRAW_STATE_DRAWING) {
            mapManager.onDrawingMap(mapView, event, this)
        }

        return view.onTouchEvent(event)
    }

    /**
     * Opens the filter screen for a result with a slide-up transition.
     */
    private fun openSearchComplexFilter() {
        val router = SearchComplexRouter()
        startActivityForResult(
            router.createIntent(requireContext(), true),
            REQUEST_CODE_SEARCH_COMPLEX_FILTER
        )

        activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            REQUEST_CODE_SEARCH_COMPLEX_FILTER -> complexMapViewModel.loadClustersByRegion()
        }
    }

    /**
     * Reloads clusters directly instead of through requestClusters, so this load is neither
     * throttled nor shows the top progress bar.
     */
    override fun onDrawComplete(drawingPoints: List<PointViewData>) {
        drawingView?.setGone()
        drawingButton.drawState = DRAW_STATE_DRAWN
        this.drawingPoints = drawingPoints
        complexMapViewModel.onRegionDrawn(drawingPoints, isDrawingButtonClicked)
        complexMapViewModel.loadClusters(mapManager.getSearchParams(mapView))
    }

    /**
     * Sends the position with a fixed zoom of 16 and the current layer visibility, then refreshes
     * the preview, clusters and incidents as after a gesture.
     */
    override fun onLocationReceived(location: CurrentLocation) {
        complexMapViewModel.onLocationResult(
            LocationGeoPoint(
                geoPoint = GeoPoint(
                    lat = location.latitude,
                    lng = location.longitude,
                    zoom = 16f
                ),
                isUserLocationLayerEnabled = mapView.getUserLocationLayer().isVisible
            )
        )
        handleCameraPositionChange()
    }

    override fun onLocationDenied() {
    }

    override fun onLocationNotAvailable() {
    }

    /**
     * Skipped in stub mode, leaving both handlers null.
     */
    private fun initHandlers() {
        if (!isMapAvailable) return

        handler = Handler()
        bottomSheetHandler = Handler()
    }

    /**
     * Order matters: mapView must exist before layers, listeners and the user location layer;
     * setCrimeView needs crimeToggle and handler; BottomSheetBehavior.from requires the sheet to
     * sit in a CoordinatorLayout with that behavior; observing comes last so callbacks find every
     * field set.
     */
    private fun setupMap(rootView: View) {
        if (!isMapAvailable) {
            hideMapComponents()
            showMapStub()
            return
        }
        setupMapView()
        setupMapViewLayers()
        setupMapViewListeners()
        setupUserLocationLayer()
        initLocationIconImageProvider()
        topProgressBar = rootView.findViewById(R.id.fragment_complex_map_top_smooth_progress_bar)
        progressView = rootView.findViewById(R.id.fragment_complex_map_progress_holder)
        drawingView = rootView.findViewById(R.id.fragment_complex_map_drawing_view)
        crimeToggle = rootView.findViewById(R.id.layout_crime_switch)
        crimeSeverity = rootView.findViewById(R.id.layout_crime_info_severity)
        crimeCloseView = rootView.findViewById(R.id.layout_crime_info_close)
        crimeTitle = rootView.findViewById(R.id.layout_crime_info_title)
        crimeDate = rootView.findViewById(R.id.layout_crime_info_date)
        drawingView?.setOnTouchListener(this)
        drawingButton.setOnClickListener(this)
        currentLocationButton.setOnClickListener(this)
        zoomInButton.setOnClickListener(this)
        zoomOutButton.setOnClickListener(this)
        crimeSeverity.setOnClickListener(this)
        crimeCloseView.setOnClickListener(this)
        listButton.setOnClickListener(this)
        setCrimeView()
        bottomSheetBehavior = BottomSheetBehavior.from(crimeInfoSheetView)
        lifecycle.addObserver(complexMapViewModel)
        observeViewModel(complexMapViewModel)
    }

    /**
     * Stub mode returns early because mapView is never created there.
     */
    private fun loadClustersOnInitStart(mapCenter: GeoPoint?) {
        if (!isMapAvailable) return

        when (mapCenter) {
            null -> complexMapViewModel.loadClustersByRegion()
            else -> {
                // The current azimuth is kept so only the target and zoom change.
                val azimuth = mapView.map.cameraPosition.azimuth
                mapManager.moveCameraPosition(mapView, azimuth, mapCenter)
                requestClusters()
            }
        }
    }

    /**
     * Unregisters the map listeners and the view-model observer so map callbacks stop reaching
     * this fragment's released views.
     */
    private fun destroyViews() {
        if (!isMapAvailable) return

        bottomSheetBehavior = null
        drawingView = null
        lifecycle.removeObserver(complexMapViewModel)
        removeMapViewListeners()
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops with the view rather than the
     * fragment.
     */
    private fun observeViewModel(viewModel: ComplexMapViewModel) {
        viewModel.run {
            isLoadingClustersLiveData.observeNonNull(viewLifecycleOwner, this@ComplexMapFragment::showTopProgress)
            isLoadingComplexLiveData.observeNonNull(viewLifecycleOwner, this@ComplexMapFragment::showProgressView)
            loadErrorLiveData.observeNonNull(viewLifecycleOwner, this@ComplexMapFragment::handleException)
            clustersLiveData.observeNonNull(viewLifecycleOwner, this@ComplexMapFragment::setClusters)
            complexLiveData.observeNonNull(viewLifecycleOwner, this@ComplexMapFragment::showComplexPreview)
            mapRegionLiveData.observeNonNull(viewLifecycleOwner, this@ComplexMapFragment::handleMapRegion)
            crimeIncidentLiveData.observeNonNull(viewLifecycleOwner) { incidents ->
                mapManager.setCrimeIncidents(mapView.getCrimeLayer(), incidents)
            }
            movingCameraPositionLiveData.observeNonNull(viewLifecycleOwner, this@ComplexMapFragment::moveCameraPosition)
            userLocationLayerToggleLiveData.observeNonNull(viewLifecycleOwner, this@ComplexMapFragment::toggleUserLocationLayer)
            filterBadgeCounterLiveData.observeNonNull(viewLifecycleOwner, this@ComplexMapFragment::updateFilterBadgeCounter)
            drawingPointsLiveData.observeNonNull(viewLifecycleOwner, this@ComplexMapFragment::handleDrawingPoints)
            drawingPointsClearLiveData.observeNonNull(viewLifecycleOwner) { clearMapDrawingPoints() }
            cameraPositionLiveData.observeNonNull(viewLifecycleOwner, this@ComplexMapFragment::handleCameraPosition)
        }
    }

    internal fun handleMapRegion(geoPoint: GeoPoint) {
        val azimuth = mapView.map.cameraPosition.azimuth
        mapManager.moveCameraPosition(mapView, azimuth, geoPoint)
        requestClusters()
    }

    /**
     * Hides the preview at once but posts the refresh to the next message-loop turn; the context
     * check skips it if the fragment was detached meanwhile.
     */
    private fun handleCameraPositionChange() {
        hideComplexPreview()

        handler?.post {
            if (context == null) return@post

            onMapBoundsChanged()
        }
    }

    /**
     * The running crime loader is stopped before clusters and incidents are requested for the new
     * bounds.
     */
    private fun onMapBoundsChanged() {
        destroyCrimeLoader()
        requestClusters()
        requestCrimeIncidents()
    }

    /**
     * The text is always set, but the badge shows only for positive values; 0 hides it.
     */
    internal fun updateFilterBadgeCounter(value: Int) {
        filterBadgeCounterView?.apply {
            text = value.toString()
            visibility = if (value > 0) View.VISIBLE else View.GONE
        }
    }

    internal fun handleDrawingPoints(points: List<PointViewData>) {
        mapManager.setDrawingPoints(mapView, points, this)
    }

    internal fun handleCameraPosition(data: MoveCameraPositionData) {
        // Uses the same 0.3f animation argument as a single-cluster tap.
        mapManager.moveCameraPositionWithAnimation(mapView, data.azimuth, data.geoPoint, 0.3f)
    }

    /**
     * A ViewStub inflates only once, so this must run a single time per view; 3D models, tilt and
     * rotation are turned off and the camera starts at zoom 4.
     */
    private fun setupMapView() {
        mapView = mapViewStub
            .inflate()
            .findViewById(R.id.layout_dalbebex_map_view)
        mapView.switchOfDetailed3DModelsMap()
        mapView.switchOfTiltGesturesMap()
        mapView.switchOffRotateMap()
        mapManager.initDefaultPosition(mapView, MAP_DEFAULT_ZOOM)
        startObservingMapView()
    }

    private fun setupMapViewLayers() {
        mapView.iniCrimeLayer()
        mapView.initClustersLayer()
        mapView.initUserLocationLayer()
    }

    private fun setupMapViewListeners() =
        mapView.run {
            addCameraListener(cameraListener)
            addInputListener(mapInputListener)
            setUserLocationLayerListener(userLocationLayerListener)
            addClustersLayerListener(clusterLayerListener)
            addCrimeLayerListener(crimeLayerListener)
        }

    private fun removeMapViewListeners() =
        mapView.run {
            removeCameraListener(cameraListener)
            removeInputListener(mapInputListener)
            setUserLocationLayerListener(null)
            removeClustersLayerListener(clusterLayerListener)
            removeCrimeLayerListener(crimeLayerListener)
        }

    /**
     * Only UnsatisfiedLinkError is caught; it marks the map unavailable instead of crashing the
     * screen.
     */
    private fun startObservingMapKit() =
        try {
            MapKitFactoryLifecycle(requireContext())
                .let(::MapLifecycleObserver)
                .let(lifecycle::addObserver)
        } catch (ex: UnsatisfiedLinkError) {
            isMapAvailable = false
        }

    /**
     * Tied to the view lifecycle because the map view lives with the fragment's view, while the
     * map kit observer uses the fragment lifecycle.
     */
    private fun startObservingMapView() =
        YandexMapLifecycle(mapView)
            .let(::MapLifecycleObserver)
            .let(viewLifecycleOwner.lifecycle::addObserver)

    private fun setupUserLocationLayer() =
        mapView.getUserLocationLayer().run(mapManager::enableUserLocationLayer)

    private fun initLocationIconImageProvider() {
        locationIconImageProvider = ImageProvider.fromResource(mapView.context, R.drawable.ic_map_user_location)
    }

    /**
     * Skipped when the preference is off or the map has no size yet (both sides 0), and when
     * either corner point is null.
     */
    private fun requestCrimeIncidents() {
        if (!PreferenceUtils.isCrimeEnabled() || (mapView.height == 0 && mapView.width == 0)) return

        val topLeftPoint = mapView.getTopLeftPointViewData() ?: return
        val bottomRightPoint = mapView.getBottomRightPointViewData() ?: return

        complexMapViewModel.loadCrimeIncidentsData(
            topLeftPoint.latitude,
            topLeftPoint.longitude,
            bottomRightPoint.latitude,
            bottomRightPoint.longitude
        )
    }

    /**
     * Stops the crime loader only when one with that id exists and has started.
     */
    private fun destroyCrimeLoader() {
        if (isDetached) return

        val loaderManager = loaderManager
        val loader = loaderManager.getLoader<Any>(LOADER_CRIME_INCIDENTS)
        if (loader != null && loader.isStarted) {
            loaderManager.destroyLoader(LOADER_CRIME_INCIDENTS)
        }
    }

    /**
     * Toggling persists the preference; on requests incidents and shows the indicators, off stops
     * the loader, clears the layer, hides the indicators and collapses the sheet.
     */
    private fun setCrimeView() {
        val indicatorsView = crimeView.findViewById<View>(R.id.layout_crime_indicators)
        val isCrimeEnabled = PreferenceUtils.isCrimeEnabled()
        crimeToggle.isChecked = isCrimeEnabled
        crimeToggle.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.setCrimeEnabled(isChecked)
            if (isChecked) {
                requestCrimeIncidents()
                indicatorsView.setVisible()
            } else {
                destroyCrimeLoader()
                mapManager.clearCrimeIncidents(mapView.getCrimeLayer())
                indicatorsView.setGone()
                collapseBottomSheet()
            }
        }

        // At startup an enabled layer loads its incidents 200 ms later through handler, not at
        // once.
        if (isCrimeEnabled) {
            handler?.apply {
                postDelayed({ requestCrimeIncidents() }, 200L)
            }
            indicatorsView.setVisible()
        }
    }

    /**
     * The location fragment is added without a container or tag.
     */
    private fun onClickCurrentLocation() =
        childFragmentManager
            .beginTransaction()
            .add(currentLocationRouter.createFragment(), null)
            .commit()

    /**
     * Cycles the button: DEFAULT starts drawing and clears clusters, DRAWING cancels back to
     * DEFAULT, DRAWN asks the view model to clear and reloads clusters; every branch then erases
     * the drawn outline.
     */
    private fun onClickDrawButton() {
        collapseBottomSheet()
        isDrawingButtonClicked = true
        when (drawingButton.drawState) {
            DRAW_STATE_DEFAULT -> {
                drawingButton.drawState = DRAW_STATE_DRAWING
                drawingView?.setVisible()
                mapView.getClusterLayer().clear()
                complexMapViewModel.onDrawButtonClicked()
            }

            DRAW_STATE_DRAWING -> {
                drawingButton.drawState = DRAW_STATE_DEFAULT
                drawingView?.setGone()
            }

            // The button stays DRAWN here; only clearMapDrawingPoints resets it to DEFAULT.
            DRAW_STATE_DRAWN -> {
                complexMapViewModel.onClearMapClicked()
                requestClusters()
            }
        }
        mapView.clearDrawingPoints()
    }

    /**
     * Full reset of the drawing: stored points, outline, button state, overlay and clusters.
     */
    private fun clearMapDrawingPoints() {
        drawingPoints = null
        mapView.clearDrawingPoints()
        drawingButton.drawState = DRAW_STATE_DEFAULT
        drawingView?.setGone()
        mapView.getClusterLayer().clear()
    }

    private val userLocationLayerListener = object : UserLocationObjectListener {
        override fun onObjectAdded(userLocationView: UserLocationView) {
            mapManager.setPinAtUserLocationView(userLocationView, locationIconImageProvider)
            mapManager.setArrowAtUserLocationView(userLocationView, locationIconImageProvider)
            // The accuracy circle color is read from resources through requireContext, so this
            // needs an attached fragment.
            userLocationView.accuracyCircle.setFillColor(ContextCompat.getColor(requireContext(), R.color.view_dalbebex_map_location_point_accuracy_circle))
        }

        override fun onObjectRemoved(userLocationView: UserLocationView) = Unit

        override fun onObjectUpdated(userLocationView: UserLocationView, objectEvent: ObjectEvent) = Unit
    }

    /**
     * Reacts only to finished gesture moves; code that moves the camera itself calls
     * requestClusters directly because those moves do not trigger this.
     */
    private val cameraListener = CameraListener { _, _, reason, isFinished ->
        if (isFinished && reason == CameraUpdateReason.GESTURES) {
            handleCameraPositionChange()
        }
    }

    private val mapInputListener = object : InputListener {
        // A tap on empty map closes the complex preview.
        override fun onMapTap(map: Map, point: Point) = hideComplexPreview()

        override fun onMapLongTap(map: Map, point: Point) = Unit
    }

    /**
     * Taps on objects that are not clusters return false, leaving them unhandled; a cluster is
     * lifted to zIndex 1, a single item is selected, centered and loaded, and a group zooms one
     * step at the tap point unless the map is already at its maximum zoom.
     */
    private val clusterLayerListener = MapObjectTapListener { mapObject, point ->
        val cluster = mapManager.getCluster(mapObject) ?: return@MapObjectTapListener false
        mapObject.zIndex = 1f
        if (cluster.isSingleItem()) {
            mapManager.setSelectedSingleClusterIcon(mapView, mapObject)
            mapManager.moveCameraPositionWithAnimation(mapView, mapView.map.cameraPosition.azimuth, getClusterGeoPoint(cluster), 0.3f)
            onSingleClusterClick(cluster)
        } else {
            when {
                mapManager.isMaxZoom(mapView) -> Logger.w(TAG, "Not supported type of cluster with id ${cluster.id}")
                else -> onClusterZoom(PointViewData(point.latitude, point.longitude))
            }
        }
        true
    }

    /**
     * Consumes the tap only when the object maps to a crime incident.
     */
    private val crimeLayerListener = MapObjectTapListener { mapObject, _ ->
        mapManager.getCrimeIncident(mapObject)?.let {
            showCrimeInfo(it)
            return@MapObjectTapListener true
        }
        false
    }

    private fun onSingleClusterClick(cluster: ComplexClusterViewData) {
        collapseBottomSheet()
        // The complex id is sent to the view model as a string.
        complexMapViewModel.loadComplex(cluster.complexInfo.complexId.toString())
    }

    /**
     * Keeps the azimuth and zooms one step toward the tapped group before reloading clusters.
     */
    private fun onClusterZoom(point: PointViewData) {
        val azimuth = mapView.map.cameraPosition.azimuth
        val geoPoint = GeoPoint(
            lat = point.latitude,
            lng = point.longitude,
            zoom = mapManager.getZoomOneStep(mapView)
        )
        mapManager.moveCameraPosition(mapView, azimuth, geoPoint)
        requestClusters()
    }

    /**
     * Throttled by CLICK_INTERVAL; dropped calls neither show progress nor update lastClickTime.
     */
    private fun requestClusters() {
        if (SystemClock.elapsedRealtime().minus(lastClickTime) < CLICK_INTERVAL) return

        showTopProgress(true)
        lastClickTime = SystemClock.elapsedRealtime()
        complexMapViewModel.loadClusters(mapManager.getSearchParams(mapView))
    }

    internal fun showTopProgress(value: Boolean) {
        topProgressBar.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    internal fun showProgressView(value: Boolean) {
        progressView.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The sheet is made visible and filled at once, while expanding waits 200 ms on
     * bottomSheetHandler.
     */
    private fun showCrimeInfo(crime: CrimeIncident) {
        crimeInfoSheetView.setVisible()
        lastShownCrime = crime
        crimeSeverity.text = crime.title
        crimeTitle.text = "${crime.severityTitle}, ${crime.article}"
        crimeDate.text = crime.dateCommitting
        expandBottomSheet()
    }

    internal fun moveCameraPosition(currentPosition: GeoPoint) {
        val azimuth = mapView.map.cameraPosition.azimuth
        mapManager.moveCameraPosition(mapView, azimuth, currentPosition)
    }

    /**
     * One flag controls both the layer's visibility and its heading display.
     */
    internal fun toggleUserLocationLayer(toggle: Boolean) {
        mapView.getUserLocationLayer().run {
            isVisible = toggle
            isHeadingEnabled = toggle
        }
    }

    internal fun setClusters(clusters: List<ComplexClusterViewData>) =
        mapManager.setClusters(
            context = mapView.context,
            clustersLayer = mapView.getClusterLayer(),
            clusters = clusters
        )

    /**
     * Any open crime sheet is collapsed and hidden before the preview dialog is shown under the
     * "preview" tag that hideComplexPreview looks up.
     */
    internal fun showComplexPreview(complexMap: ComplexMap) {
        collapseBottomSheet()
        crimeInfoSheetView.setGone()
        ComplexBottomSheetDialogRouter()
            .createFragment(complexMap)
            .show(childFragmentManager, "preview")
    }

    /**
     * The selected cluster icon is always reset, even when no preview is open.
     */
    private fun hideComplexPreview() {
        mapManager.setUnselectedSingleClusterIcon(mapView)
        if (childFragmentManager.findFragmentByTag("preview") == null) return

        childFragmentManager.popBackStack()
    }

    /**
     * The target is shifted from the cluster by 200f along Y through the map manager while the
     * current zoom is kept.
     */
    private fun getClusterGeoPoint(cluster: ComplexClusterViewData): GeoPoint {
        val clusterPoint = PointViewData(
            latitude = cluster.complexLocation.geoPoint.latitude,
            longitude = cluster.complexLocation.geoPoint.longitude
        )
        val geoPoint = mapManager.getOffsetPointByY(mapView, clusterPoint, 200f)
        return GeoPoint(
            lat = geoPoint.latitude,
            lng = geoPoint.longitude,
            zoom = mapManager.getZoom(mapView)
        )
    }

    private fun expandBottomSheet() =
        bottomSheetHandler?.apply {
            postDelayed({
                bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            }, 200L)
        }

    /**
     * Returns true only when it actually changed the state, which is what onBackPressed uses to
     * consume the press.
     */
    private fun collapseBottomSheet(): Boolean {
        if (bottomSheetBehavior == null) return false

        val bottomSheet = bottomSheetBehavior as BottomSheetBehavior<*>
        if (bottomSheet.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }
        return false
    }

    /**
     * Hides the controls that need a working map in stub mode.
     */
    private fun hideMapComponents() {
        crimeView.setGone()
        listButton.setGone()
        currentLocationButton.setGone()
        drawingButton.setGone()
    }

    private fun showMapStub() {
        mapStubImage.setVisible()
        mapStubText.setVisible()
        mapStubButton.setVisible()
    }

    /**
     * Reads the camera target and zoom into a GeoPoint for the zoom buttons.
     */
    private fun getCurrentGeoPoint(): GeoPoint {
        val cameraPosition = mapView.map.cameraPosition
        return GeoPoint(
            lat = cameraPosition.target.latitude,
            lng = cameraPosition.target.longitude,
            zoom = cameraPosition.zoom
        )
    }
}
