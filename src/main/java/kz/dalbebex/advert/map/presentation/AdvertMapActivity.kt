/*
 * Shows an advert's location on a MapKit map, together with infrastructure markers, clusters,
 * crime incidents, the user's location, a compass and a bottom sheet describing a tapped object.
 * onCreate binds the views, wires up the map and its listeners, and subscribes to the view model's
 * LiveData streams; only then does it call controller.onStart(), so every later emission finds the
 * views and the user location layer ready. User input goes out through the Controller interface
 * and AdvertMapManager. Results come back through LiveDataProvider observers, which redraw
 * markers, move the camera, or open and close the sheet.
 */
package kz.dalbebex.advert.map.presentation

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yandex.mapkit.MapKit
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.layers.ObjectEvent
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.Cluster
import com.yandex.mapkit.map.ClusterListener
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.user_location.UserLocationLayer
import com.yandex.mapkit.user_location.UserLocationObjectListener
import com.yandex.mapkit.user_location.UserLocationView
import com.yandex.runtime.image.ImageProvider
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.advert.map.presentation.model.AdvertMapInfrastructureCategory
import kz.dalbebex.advert.map.presentation.model.AdvertMapInfrastructureMarker
import kz.dalbebex.advert.map.presentation.model.AdvertMapObjectInfoViewData
import kz.dalbebex.currentlocation.presentation.CurrentLocationRouter
import kz.dalbebex.currentlocation.presentation.LocationListener
import kz.dalbebex.currentlocation.presentation.model.CurrentLocation
import kz.dalbebex.extensions.invisible
import kz.dalbebex.extensions.setOnDrawableEndClickListener
import kz.dalbebex.extensions.visible
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.presentation.MapKitFactoryLifecycle
import kz.dalbebex.map.presentation.YandexMapLifecycle
import kz.dalbebex.map.presentation.model.LocationGeoPoint
import kz.dalbebex.objects.crime.CrimeIncident
import kz.dalbebex.post.presentation.address.model.MoveCameraPositionData
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.utils.setDebouncedOnClickListener
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import kz.dalbebex.utils.map.MapLifecycleObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * The bottom-sheet slide offset of the collapsed position; onSlide treats reaching exactly this
 * value as the sheet closing.
 */
private const val BOTTOM_SHEET_BEHAVIOR_SLIDE_OFFSET_CLOSED: Float = 0F
/**
 * The compass angle at which handleCompassAngle hides the compass button.
 */
const val ZERO_AZIMUTH: Float = 0F

class AdvertMapActivity : BaseDalbebexFragmentActivity(), LocationListener {

    override fun onLocationDenied() {

    }

    override fun onLocationNotAvailable() {

    }

    //region VIEWS

    private lateinit var mapView: AdvertMapView

    /**
     * Its tag holds the category of the shown object; bindMapObjectInfo sets it and onSlide reads
     * it when the sheet closes.
     */
    private lateinit var mapObjectInfoBottomView: View

    private lateinit var mapObjectInfoTitleTextView: TextView

    private lateinit var mapObjectInfoSubtitleTextView: TextView

    private lateinit var mapObjectInfoDescriptionTextView: TextView

    private lateinit var mapObjectInfoWalkTimeTextView: TextView

    private lateinit var mapObjectInfoDistanceTextView: TextView

    /**
     * Created from mapObjectInfoBottomView in bindViews; its state changes drive map unselection
     * and the sheet's visibility.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    private lateinit var crimeIncidentsIndicatorView: View

    /**
     * Created in setUpMap from the map window; location and toggle callbacks read it, so it must
     * exist before they fire.
     */
    private lateinit var userLocationLayer: UserLocationLayer

    private lateinit var topProgressBar: View

    private lateinit var compassButton: ImageButton

    //endregion VIEWS

    //region VALUES

    private val currentLocationRouter: CurrentLocationRouter by inject()

    /**
     * Built on first use and shared by both the pin and the arrow of the user location view.
     */
    private val locationIconImageProvider by lazy {
        ImageProvider.fromResource(this, R.drawable.ic_map_user_location)
    }

    /**
     * Fetched from MapKitFactory on every access rather than stored.
     */
    private val mapKit: MapKit
        get() = MapKitFactory.getInstance()

    //endregion VALUES

    //region DEPENDENCIES

    private val mapManager: AdvertMapManager by inject()

    /**
     * Koin builds the view model with the parameters from getViewModelParams: the advert data and
     * an image loader bound to this activity.
     */
    private val viewModel: AdvertMapViewModel by viewModel {
        getViewModelParams()
    }

    /**
     * Both contract views resolve to the same view model instance and differ only by interface.
     */
    private val liveDataProvider: AdvertMapContract.LiveDataProvider by lazy { viewModel }

    private val controller: AdvertMapContract.Controller by lazy { viewModel }

    private val advertMapInfrastructureCategoriesBinder: AdvertMapInfrastructureCategoriesBinder by inject()

    //endregion DEPENDENCIES

    //region ARGUMENT

    private val advertMapData: AdvertMapData by lazy {
        // A missing extra falls back to AdvertMapData's defaults instead of failing.
        intent.getParcelableExtra<AdvertMapData>("advert_map_data") ?: AdvertMapData()
    }

    //endregion ARGUMENT

    //region LISTENERS

    private val infrastructureLayerTapListener = getInfrastructureLayerTapListener()

    /**
     * The listeners are built during construction and kept in fields, so the instances registered
     * in setUpMap and addMapListeners are the same objects later passed to removeMapListeners;
     * their bodies touch mapView only when called, after onCreate has bound it.
     */
    private val crimeLayerTapListener = getCrimeLayerTapListener()

    private val mapCameraListener = getMapCameraListener()

    private val clusterAddedListener = getClusterListener()

    /**
     * Separate from mapCameraListener: this one feeds compass angles to the view model, while
     * mapCameraListener refreshes crime incidents.
     */
    private val cameraListener = getCameraListener()

    //endregion LISTENERS

    //region LIFECYCLE METHODS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advert_map)
        // Must run first, because setUpMap and the observers use the bound views.
        bindViews()
        // Creates userLocationLayer, which the location and layer-toggle handlers read.
        setUpMap()
        observeViewModel()
        listenObjectInfoBottomSheetStateChanges()
        // Called last, once views, map and observers are ready for whatever the controller emits.
        controller.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the two layer tap listeners and mapCameraListener added in addMapListeners.
        removeMapListeners()
    }

    //endregion LIFECYCLE METHODS

    //region BASE METHODS

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        // A NullPointerException thrown anywhere during touch dispatch is caught, and the event is
        // reported as not consumed.
        return try {
            super.dispatchTouchEvent(motionEvent)
        } catch (e: NullPointerException) {
            false
        }
    }

    //endregion BASE METHODS

    //region LOCATION METHODS

    override fun onLocationReceived(location: CurrentLocation) {
        // Azimuth and zoom come from the current camera, so the reported location carries the
        // map's present rotation and zoom.
        val azimuth = mapView.map.cameraPosition.azimuth
        val zoomLevel = mapView.map.cameraPosition.zoom
        val geoPoint = GeoPoint(
            lat = location.latitude,
            lng = location.longitude,
            zoom = zoomLevel
        )

        // isUserLocationLayerEnabled mirrors whether the user location layer is shown at this
        // moment.
        viewModel.onLocationReceived(
            azimuth = azimuth,
            locationGeoPoint = LocationGeoPoint(
                geoPoint = geoPoint,
                isUserLocationLayerEnabled = userLocationLayer.isVisible
            )
        )
    }

    //endregion LOCATION METHODS

    //region SET UP METHODS

    private fun bindViews() {
        mapView = findViewById(R.id.activity_advert_map_view)
        mapObjectInfoBottomView = findViewById(R.id.activity_advert_map_object_info_bottom_view)
        mapObjectInfoTitleTextView =
            mapObjectInfoBottomView.findViewById(R.id.bottom_sheet_dialog_advert_map_marker_title)
        // A tap on the title's end drawable first tells the controller, then collapses the sheet;
        // the collapse in turn unselects map objects through the sheet callback.
        mapObjectInfoTitleTextView.setOnDrawableEndClickListener {
            controller.onCloseObjectInfoClicked()
            closeMapObjectInfo()
        }
        mapObjectInfoSubtitleTextView =
            mapObjectInfoBottomView.findViewById(R.id.bottom_sheet_dialog_advert_map_marker_subtitle)
        mapObjectInfoDescriptionTextView =
            mapObjectInfoBottomView.findViewById(R.id.bottom_sheet_dialog_advert_map_marker_description)
        mapObjectInfoWalkTimeTextView =
            mapObjectInfoBottomView.findViewById(R.id.bottom_sheet_dialog_advert_map_marker_walk_time)
        mapObjectInfoDistanceTextView =
            mapObjectInfoBottomView.findViewById(R.id.bottom_sheet_dialog_advert_map_marker_distance)
        crimeIncidentsIndicatorView =
            findViewById(R.id.activity_advert_map_crime_incidents_indicator)
        topProgressBar = findViewById(R.id.activity_advert_map_top_smooth_progress_bar)
        bottomSheetBehavior = BottomSheetBehavior.from(mapObjectInfoBottomView)
        compassButton = findViewById(R.id.activity_advert_map_compass_button)
        compassButton.setOnClickListener {
            // Sends the camera's current point along with the click.
            viewModel.onCompassClicked(mapView.getCurrentGeoPoint())
        }
        findViewById<View>(R.id.activity_advert_map_back_button).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.fragment_address_map_current_location).setOnClickListener {
            // Adds the router's fragment with no container view and no tag.
            supportFragmentManager.beginTransaction()
                .add(currentLocationRouter.createFragment(), null).commit()
        }
        // Zoom clicks are debounced with a delay of 300; after each zoom, crime incidents are
        // requested for the corner points read from the map view right away.
        findViewById<View>(R.id.activity_advert_map_zoom_in_button).setDebouncedOnClickListener(
            delay = 300
        ) {
            mapManager.zoomIn(mapView)
            requestCrimeIncidents()
        }
        findViewById<View>(R.id.activity_advert_map_zoom_out_button).setDebouncedOnClickListener(
            delay = 300
        ) {
            mapManager.zoomOut(mapView)
            requestCrimeIncidents()
        }
    }

    private fun setUpMap() {
        // The MapKit factory and then the map view are tied to this activity's lifecycle through
        // MapLifecycleObserver wrappers.
        observeMapKit()
        observeMapView()
        // Layers are set up with the cluster listener before addMapListeners attaches tap
        // listeners to them.
        mapView.initMapLayers(clusterAddedListener)
        mapView.addCameraListener(cameraListener)
        addMapListeners()
        userLocationLayer = mapKit.createUserLocationLayer(mapView.mapWindow)
        // locationListener styles the user location view once MapKit adds it.
        userLocationLayer.setObjectListener(locationListener)
    }

    private fun observeMapKit() {
        val mapKitFactoryLifecycle = MapKitFactoryLifecycle(this)
        lifecycle.addObserver(MapLifecycleObserver(mapKitFactoryLifecycle))
    }

    private fun observeMapView() {
        val mapViewLifecycle = YandexMapLifecycle(mapView)
        lifecycle.addObserver(MapLifecycleObserver(mapViewLifecycle))
    }

    private fun observeViewModel() {
        liveDataProvider.markersLiveData.observe(this) { handleGetMarkers(it) }
        liveDataProvider.infrastructureCategoriesLiveData.observe(this) {
            handleGetInfrastructureCategories(it)
        }
        liveDataProvider.mapObjectInfoLiveData.observe(this) {
            handleGetMapObjectInfo(it)
        }
        liveDataProvider.crimeIndicatorViewVisibleLiveDate.observe(this) {
            handleGetCrimeIndicatorViewVisibleLiveDate(it)
        }
        liveDataProvider.crimeIncidentLiveData.observeNonNull(this) {
            handleGetCrimeIncidentLiveData(it)
        }
        // Each loading value reaches the progress bar once and is not replayed to a recreated screen.
        liveDataProvider.isLoadingLiveData.observeOnce(this) {
            handleIsLoading(it)
        }
        liveDataProvider.advertImageBitmapLiveData.observe(this) {
            handleGetAdvertImageBitmap(it)
        }
        liveDataProvider.cameraPositionLiveData.observe(this) {
            handleCameraPosition(it)
        }
        liveDataProvider.userLocationLayerToggleLiveData.observe(this) {
            toggleUserLocationLayer(it)
        }
        liveDataProvider.compassAngleLiveData.observe(this) {
            handleCompassAngle(it)
        }
    }

    //endregion SET UP METHODS

    //region OBSERVERS

    private fun handleIsLoading(isLoading: Boolean) {
        topProgressBar.setVisible(isLoading)
    }

    private fun handleGetCrimeIncidentLiveData(crimeIncidentData: List<CrimeIncident>) {
        // Passes the new incident list to the manager along with the map view's crime layer.
        mapManager.setCrimeIncidents(mapView.getCrimeLayer(), crimeIncidentData)
    }

    private fun handleGetMapObjectInfo(mapObjectInfoViewData: AdvertMapObjectInfoViewData?) {
        // A null value means nothing is selected, so the sheet is collapsed.
        if (mapObjectInfoViewData == null) {
            closeMapObjectInfo()
            return
        }
        bindMapObjectInfo(mapObjectInfoViewData)
        // Expanding fires onStateChanged, which makes the sheet view visible.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun handleGetInfrastructureCategories(categories: List<AdvertMapInfrastructureCategory>) {
        val scrollView =
            findViewById<HorizontalScrollView>(R.id.activity_advert_map_infrastructure_categories_scroll_view)
        // The cast always succeeds because Controller extends
        // AdvertMapInfrastructureCategoriesBinder.Callback, so chip events go back to the view
        // model.
        advertMapInfrastructureCategoriesBinder.setUpCategories(
            scrollView,
            categories,
            controller as AdvertMapInfrastructureCategoriesBinder.Callback
        )
    }

    private fun handleGetMarkers(infrastructureMarkers: List<AdvertMapInfrastructureMarker>) {
        mapManager.drawInfrastructureMarkers(this, mapView, infrastructureMarkers)
    }

    //endregion OBSERVERS

    //region MAP METHODS

    private fun addMapListeners() {
        mapView.addInfrastructureLayerTapListener(infrastructureLayerTapListener)
        mapView.addCrimeLayerTapListener(crimeLayerTapListener)
        mapView.addCameraListener(mapCameraListener)
    }

    private fun removeMapListeners() {
        mapView.removeInfrastructureLayerTapListener(infrastructureLayerTapListener)
        mapView.removeCrimeLayerTapListener(crimeLayerTapListener)
        mapView.removeCameraListener(mapCameraListener)
    }

    //endregion MAP METHODS

    //region LISTENERS

    private val locationListener = object : UserLocationObjectListener {

        override fun onObjectAdded(userLocationView: UserLocationView) {
            // The pin and the arrow both get locationIconImageProvider.
            mapManager.setPinAtUserLocationView(userLocationView, locationIconImageProvider)
            mapManager.setArrowAtUserLocationView(userLocationView, locationIconImageProvider)

            // The accuracy circle's fill comes from a color resource, read with a null theme.
            userLocationView.accuracyCircle.fillColor = ResourcesCompat.getColor(
                resources,
                R.color.view_dalbebex_map_location_point_accuracy_circle,
                null
            )
        }

        override fun onObjectRemoved(userLocationView: UserLocationView) {
            // Do nothing.
        }

        override fun onObjectUpdated(
            userLocationView: UserLocationView,
            objectEvent: ObjectEvent
        ) {
            // Do nothing.
        }
    }

    private fun getInfrastructureLayerTapListener(): MapObjectTapListener {
        // The lambda's result is whatever mapManager.onObjectSelected returns, and MapKit takes
        // that as whether the tap was handled.
        return MapObjectTapListener { mapObject: MapObject, _: Point ->
            controller.onInfrastructureObjectSelected(mapObject)
            mapManager.onObjectSelected(mapObject, mapView)
        }
    }

    private fun getCrimeLayerTapListener(): MapObjectTapListener {
        return MapObjectTapListener { mapObject: MapObject, _: Point ->
            val crimeIncident = mapManager.getCrimeIncident(mapObject)
            if (crimeIncident != null) {
                controller.displayCrimeIncidentInfo(crimeIncident)
            }
            crimeIncident != null
        }
    }

    //endregion LISTENERS

    //region OTHER METHODS

    private fun getViewModelParams(): ParametersHolder {
        // Supplies the advert data and an image loader tied to this activity to the view model's
        // Koin definition.
        return parametersOf(
            advertMapData,
            ImageLoadManager.with(this)
        )
    }

    private fun bindMapObjectInfo(mapObjectInfoViewData: AdvertMapObjectInfoViewData) {
        // Stores the category in the view's tag so onSlide can report it when the sheet closes.
        mapObjectInfoBottomView.tag = mapObjectInfoViewData.category
        mapObjectInfoSubtitleTextView.text = mapObjectInfoViewData.subtitle
        mapObjectInfoTitleTextView.text = mapObjectInfoViewData.title

        bindMapObjectDescription(mapObjectInfoViewData.description)
        bindMapObjectWalkTime(mapObjectInfoViewData.walkTime)
        bindMapObjectDistance(mapObjectInfoViewData.distance)
    }

    /**
     * Each optional field hides its view when blank, so no empty row stays on screen; walkTime and
     * distance may also be null, which hides them the same way.
     */
    private fun bindMapObjectDescription(description: String) {
        if (description.isNotBlank()) {
            mapObjectInfoDescriptionTextView.text = description
            mapObjectInfoDescriptionTextView.setVisible()
        } else {
            mapObjectInfoDescriptionTextView.setGone()
        }
    }

    private fun bindMapObjectWalkTime(walkTime: String?) {
        if (!walkTime.isNullOrBlank()) {
            mapObjectInfoWalkTimeTextView.text = walkTime
            mapObjectInfoWalkTimeTextView.setVisible()
        } else {
            mapObjectInfoWalkTimeTextView.setGone()
        }
    }

    private fun bindMapObjectDistance(distance: String?) {
        if (!distance.isNullOrBlank()) {
            mapObjectInfoDistanceTextView.text = distance
            mapObjectInfoDistanceTextView.setVisible()
        } else {
            mapObjectInfoDistanceTextView.setGone()
        }
    }

    private fun listenObjectInfoBottomSheetStateChanges() {
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Collapsing clears the map selection and hides the sheet; expanding shows it
                    // again, so visibility tracks the sheet state.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        mapManager.unselectObjects(mapView)
                        mapObjectInfoBottomView.setGone()
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        mapObjectInfoBottomView.setVisible()
                    }
                    else -> {
                        // Do nothing.
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Offset 0 is the collapsed position, so reaching it reports the close. If nothing
                // was ever bound, the null tag becomes the string "null" through Any?.toString().
                if (slideOffset == BOTTOM_SHEET_BEHAVIOR_SLIDE_OFFSET_CLOSED) {
                    val category = mapObjectInfoBottomView.tag.toString()
                    controller.onMapObjectInfoClosed(category)
                }
            }
        })
    }

    private fun handleGetCrimeIndicatorViewVisibleLiveDate(isIndicatorVisible: Boolean) {
        // Incidents are requested only when the indicator becomes visible, and before it is shown.
        if (isIndicatorVisible) {
            requestCrimeIncidents()
        }
        crimeIncidentsIndicatorView.setVisible(isIndicatorVisible)
    }

    private fun requestCrimeIncidents() {
        // If either corner point is null, the elvis return exits the method without calling the
        // controller.
        controller.requestCrimeIncidents(
            topLeftPointViewData = mapView.getTopLeftPointViewData() ?: return,
            bottomRightPointViewData = mapView.getBottomRightPointViewData() ?: return
        )
    }

    private fun getMapCameraListener(): CameraListener {
        return CameraListener { _, _, reason, finished: Boolean ->
            val isGesturesCameraMoving = reason == CameraUpdateReason.GESTURES
            // Only the final update of a gesture counts; posting moves the request onto the view's
            // message queue, after MapKit's callback has returned.
            if (finished && isGesturesCameraMoving) {
                mapView.post {
                    requestCrimeIncidents()
                }
            }
        }
    }

    /**
     * Each newly added cluster goes to the manager together with this activity as context and the
     * map view.
     */
    private fun getClusterListener(): ClusterListener {
        return ClusterListener { cluster: Cluster ->
            mapManager.onClusterAdded(
                context = this,
                mapView = mapView,
                cluster = cluster
            )
        }
    }

    private fun getCameraListener(): CameraListener {
        return object : CameraListener {
            override fun onCameraPositionChanged(
                map: Map,
                cameraPosition: CameraPosition,
                cameraUpdateReason: CameraUpdateReason,
                isCameraPositionFinal: Boolean
            ) {
                // Camera changes not caused by gestures are ignored here.
                if (cameraUpdateReason != CameraUpdateReason.GESTURES) {
                    return
                }
                // The azimuth is negated so the compass turns against the map: a map rotated to
                // azimuth 30 gives an angle of -30.
                viewModel.onMapAngleChanged(-cameraPosition.azimuth)
            }
        }
    }

    private fun closeMapObjectInfo() {
        // Collapsing fires the sheet callback, which unselects objects and hides the view.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun handleGetAdvertImageBitmap(bitmap: Bitmap?) {
        // If either coordinate string does not parse as a Double, nothing is drawn; when both
        // parse, a null bitmap is still passed on.
        val advertLat = advertMapData.lat.toDoubleOrNull() ?: return
        val advertLon = advertMapData.lon.toDoubleOrNull() ?: return
        mapManager.displayAdvertGeoPoint(
            lat = advertLat,
            lon = advertLon,
            image = bitmap,
            mapView = mapView
        )
    }

    private fun handleCameraPosition(data: MoveCameraPositionData) {
        // Every camera move from the view model uses the same fixed animation duration of 0.3.
        mapManager.moveCameraPositionWithAnimation(
            mapView = mapView,
            azimuth = data.azimuth,
            currentPosition = data.geoPoint,
            animationDuration = 0.3f
        )
    }

    private fun toggleUserLocationLayer(toggle: Boolean) {
        // Heading follows visibility, so hiding the layer also turns heading off.
        userLocationLayer.isVisible = toggle
        userLocationLayer.isHeadingEnabled = toggle
    }

    private fun handleCompassAngle(angle: Float) {
        // Exactly zero hides the button; any other angle shows it rotated by that many degrees, so
        // -30 tilts it 30 degrees counter-clockwise.
        if (angle == ZERO_AZIMUTH) {
            compassButton.invisible()
        } else {
            compassButton.visible()
            compassButton.rotation = angle
        }
    }

    //endregion OTHER METHODS
}
