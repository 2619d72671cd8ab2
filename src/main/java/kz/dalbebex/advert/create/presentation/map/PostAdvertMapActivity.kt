/*
 * Lets the user pick a point on a Yandex map and returns it to the caller as lat, lon and zoom
 * extras. Start values are read from the intent extras, packed into PostAdvertMapTransferData and
 * handed to the view model when it is first created. Map taps, placemark drags, camera moves and
 * device location updates are forwarded to the view model. Its LiveData streams then drive the
 * camera, the single draggable placemark, the user-location layer, permission requests and the
 * final result. Location access depends on a permission flag held in the activity, and on a GPS
 * prompt whose open state survives recreation through the activity's own intent.
 */
package kz.dalbebex.advert.create.presentation.map

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.layers.ObjectEvent
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapLoadedListener
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectDragListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.user_location.UserLocationObjectListener
import com.yandex.mapkit.user_location.UserLocationView
import com.yandex.runtime.image.ImageProvider
import java.util.Locale
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.location.domain.UserLocationProvider
import kz.albevo.location.domain.UserLocationProviderCallback
import kz.albevo.location.domain.model.UserLocationProviderConfig
import kz.albevo.permissions.AccessPermission
import kz.albevo.permissions.PermissionRequester
import kz.albevo.permissions.dialog.PermissionRequestListener
import kz.albevo.permissions.request.ManualType
import kz.albevo.permissions.request.PermissionRequestType
import kz.albevo.permissions.request.PermissionResponse
import kz.albevo.sdk.util.Logger
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.map.model.RegionGeoPoint
import kz.dalbebex.includes.Helper
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.DalbebexMapView
import kz.dalbebex.map.presentation.MapKitFactoryLifecycle
import kz.dalbebex.map.presentation.YandexMapLifecycle
import kz.dalbebex.map.presentation.model.LocationGeoPoint
import kz.dalbebex.permissions.PermissionFactoryResolver
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.utils.map.MapLifecycleObserver
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.util.concurrent.TimeUnit

/**
 * Extra written into this activity's own intent by onSaveInstanceState and read back by
 * mapLoadedListener through shouldShowDialog.
 */
private const val GPS_DIALOG_SHOWN_KEY = "gps_dialog_show"

private const val DEFAULT_LANGUAGE = "ru-RU"

/**
 * Fallback for a missing lat or lon extra. With no extras at all, getPointFromExtras yields
 * GeoPoint(0.0, 0.0, 5f).
 */
private const val NO_COORDINATE = 0.0

/**
 * Fallback for region_id only; parent_region_id passes its own default in getRegionGeoPoint.
 */
private const val NO_REGION_ID = ""

private val TAG = "PostAdvertMapActivity"

/**
 * TimeUnit converts 5 seconds to 5000 milliseconds, which is passed to UserLocationProviderConfig
 * in initUserLocationProvider.
 */
internal val DEFAULT_LOCATION_UPDATE_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(5)

class PostAdvertMapActivity : BaseDalbebexFragmentActivity(), View.OnClickListener {
    private val permissionRequester: PermissionRequester by inject()
    private lateinit var mapView: DalbebexMapView
    // Created lazily on first access, which calls getMapParams and so reads the intent extras;
    // that first access happens in startObservingViewModel during onCreate.
    private val mapViewModel: PostAdvertMapViewModel by viewModel { getMapParams() }
    // The qualifier must match the name under which the Koin module registers the manager, or
    // injection fails on first use.
    private val mapManager: PostAdvertMapManager by inject(named("post_advert_map_manager"))
    private var placemarkMapObject: PlacemarkMapObject? = null
    private var gpsSettingsDialog: DialogInterface? = null
    private val userLocationProvider: UserLocationProvider by inject()
    // Starts false on every creation and is set only by the permission listener, so the first
    // current-location tap after creation always goes through a permission request.
    private var isLocationPermissionGranted = false

    // These lazy values read mapView, so they must not be touched before setupMapView assigns it;
    // userLocationLayer is first reached in setupLocationListeners, after that assignment.
    private val pointIconImageProvider by lazy { ImageProvider.fromResource(mapView.context, R.drawable.ic_map_marker_pin) }
    private val locationIconImageProvider by lazy { ImageProvider.fromResource(mapView.context, R.drawable.ic_map_user_location) }
    private val userLocationLayer by lazy { MapKitFactory.getInstance().createUserLocationLayer(mapView.mapWindow) }

    private val mapInputListener = object : InputListener {
        override fun onMapTap(map: Map, point: Point) {
            // The tapped point is combined with the map's current zoom, since the tap event itself
            // carries no zoom.
            mapViewModel.onMapTap(GeoPoint(point.latitude, point.longitude, mapManager.getZoom(mapView)))
        }

        override fun onMapLongTap(map: Map, point: Point) {
        }
    }

    private val mapObjectDragListener = object : MapObjectDragListener {
        override fun onMapObjectDragEnd(mapObject: MapObject) {
            // The dragged object's own position is reported, with the camera's current zoom.
            val cameraPosition = mapManager.getCameraPosition(mapView)
            // The cast holds because this listener is attached only to the placemark created in
            // addPlacemarkObject.
            val droppedPoint = (mapObject as PlacemarkMapObject).geometry
            mapViewModel.onMapObjectDragEnd(
                GeoPoint(droppedPoint.latitude, droppedPoint.longitude, cameraPosition.zoom)
            )
        }

        override fun onMapObjectDrag(mapObject: MapObject, point: Point) {
        }

        override fun onMapObjectDragStart(mapObject: MapObject) {
        }
    }

    private val mapUserLocationObjectListener = object : UserLocationObjectListener {
        override fun onObjectAdded(userLocationView: UserLocationView) {
            // Replaces the default user-location icon with this screen's icon as soon as the layer
            // adds its view.
            mapManager.setPinAtUserLocationView(userLocationView, locationIconImageProvider)
            userLocationView.accuracyCircle.fillColor = ContextCompat.getColor(
                this@PostAdvertMapActivity,
                R.color.view_dalbebex_map_location_point_accuracy_circle
            )
        }

        override fun onObjectRemoved(userLocationView: UserLocationView) {
        }

        override fun onObjectUpdated(userLocationView: UserLocationView, objectEvent: ObjectEvent) {
        }

    }

    // Fires on every camera change, including the animated moves this screen starts, and reports
    // only the zoom.
    private val mapCameraListener = CameraListener { map, cameraPosition, _, _ ->
        mapViewModel.onZoomChanged(mapManager.getZoom(cameraPosition))
    }

    private val mapLoadedListener = MapLoadedListener {
        // The prompt is shown again only when onSaveInstanceState recorded it as open; a fresh
        // launch without the extra skips it.
        if (!shouldShowDialog(intent.extras)) return@MapLoadedListener
        requestEnableGps()
    }

    // Besides opening the settings screen, the listener clears the reference so a later
    // onSaveInstanceState does not record a closed dialog.
    private val gpsDialogPositiveClickListener = DialogInterface.OnClickListener { dialog, which ->
        startGpsSettingsActivity()
        dialog.dismiss()
        gpsSettingsDialog = null
    }

    private val gpsDialogNegativeClickListener = DialogInterface.OnClickListener { dialog, which ->
        dialog.dismiss()
        gpsSettingsDialog = null
    }

    private val locationCallback = object : UserLocationProviderCallback {
        override fun onLocationUpdate(geoPoint: kz.albevo.location.domain.model.GeoPoint) {
            // Every fix is sent with the same zoom of 16 and with the layer's current visibility,
            // so the view model learns whether the location layer is shown.
            mapViewModel.onLocationResult(
                LocationGeoPoint(
                    GeoPoint(geoPoint.latitude, geoPoint.longitude, 16f),
                    userLocationLayer.isVisible
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the map view's observer; the order of addObserver calls decides the
        // order in which the two observers receive lifecycle events.
        startObservingMapKit()
        setContentView(R.layout.activity_post_advert_map)
        initToolbar(R.id.toolbar)
        // Must run before setupListeners, which uses mapView and the lazy userLocationLayer that
        // depends on it.
        setupMapView()
        startObservingViewModel()
        setupListeners()
    }

    private fun setupMapView() {
        mapView = findViewById(R.id.activity_post_map_view)
        startObservingMapView()
    }

    override fun onPause() {
        super.onPause()
        // Stops location delivery while the screen is paused; the next current-location tap passes
        // through initUserLocationProvider, which initializes again only if the provider reports
        // itself uninitialized.
        userLocationProvider.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the placemark from the map's object collection, if one was ever created.
        placemarkMapObject?.run { mapView.map.mapObjects.remove(this) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // With no dialog reference, because none was shown or a button already closed it, the
        // extra keeps whatever value it had before.
        val dialog = gpsSettingsDialog ?: return
        // Remember whether the GPS dialog was open so it can be shown again once the map loads
        intent.putExtra(GPS_DIALOG_SHOWN_KEY, (dialog as Dialog).isShowing)
        // Dismissed here and the reference cleared; after recreation mapLoadedListener builds a
        // new dialog from the saved flag.
        gpsSettingsDialog?.dismiss()
        gpsSettingsDialog = null
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.activity_post_map_current_location_button -> onClickCurrentLocation()
            // The view model answers through clickingSaveCurrentPositionLiveData, which leads to
            // clickedSaveCurrentPosition and finishes the activity.
            R.id.activity_post_map_save_button -> mapViewModel.onSaveClicked()
        }
    }

    private fun setupListeners() {
        setupMapViewListener()
        setupLocationListeners()
        setupMapButtonListeners()
        setupPlacemarkListener()
    }

    private fun setupMapButtonListeners() {
        findViewById<FloatingActionButton>(R.id.activity_post_map_current_location_button)
            .setOnClickListener(this)
        findViewById<Button>(R.id.activity_post_map_save_button)
            .setOnClickListener(this)
    }

    private fun setupMapViewListener() {
        mapView.map.apply {
            addInputListener(mapInputListener)
            addCameraListener(mapCameraListener)
            setMapLoadedListener(mapLoadedListener)
        }
    }

    private fun setupPlacemarkListener() {
        // This runs during onCreate, before the view model can have delivered a placemark, so
        // placemarkMapObject is usually still null here; addPlacemarkObject attaches the drag
        // listener once the placemark exists.
        placemarkMapObject?.setDragListener(mapObjectDragListener)
    }

    private fun setupLocationListeners() {
        // This is the first access of userLocationLayer, so the layer is created here on the map
        // window.
        userLocationLayer.setObjectListener(mapUserLocationObjectListener)
    }

    private fun startObservingMapKit() {
        MapKitFactoryLifecycle(this)
            .let { MapLifecycleObserver(it) }
            .also { lifecycle.addObserver(it) }
    }

    private fun startObservingMapView() {
        YandexMapLifecycle(mapView)
            .let { MapLifecycleObserver(it) }
            .also { lifecycle.addObserver(it) }
    }

    private fun startObservingViewModel() {
        mapViewModel.run {
            titleLiveData.observeNonNull(this@PostAdvertMapActivity, ::showTitle)
            movingCameraPositionLiveData.observeNonNull(this@PostAdvertMapActivity, ::moveCameraPosition)
            addingPlacemarkObjectLiveData.observeNonNull(this@PostAdvertMapActivity, ::addPlacemarkObject)
            movingPlacemarkObjectLiveData.observeNonNull(this@PostAdvertMapActivity, ::movePlacemarkObject)
            clickingSaveCurrentPositionLiveData.observeNonNull(this@PostAdvertMapActivity, ::clickedSaveCurrentPosition)
            userLocationLayerToggleLiveData.observeNonNull(this@PostAdvertMapActivity, ::toggleUserLocationLayer)
            // observeOnce hands each permission request over once, so a recreated activity does not
            // ask again for a request already handled; later ones from the current-location button
            // still arrive here.
            requestTrackLocationPermissionLiveData.observeOnce(this@PostAdvertMapActivity, ::requestTrackLocationPermission)
        }
    }

    private fun showTitle(title: String) {
        actionBar.title = title
    }

    private fun moveCameraPosition(currentPosition: GeoPoint) {
        // Keeps the current azimuth and passes a duration of 0, so view-model moves jump at once
        // without rotating the map.
        mapManager.moveCameraPositionWithAnimation(mapView, mapView.map.cameraPosition.azimuth, currentPosition, 0f)
    }

    private fun addPlacemarkObject(currentPosition: GeoPoint) {
        // The reference is replaced by the new placemark. Making it draggable and attaching the
        // drag listener lets drags reach onMapObjectDragEnd.
        placemarkMapObject = mapManager.createPlacemark(mapView, currentPosition, pointIconImageProvider)
        placemarkMapObject?.isDraggable = true
        placemarkMapObject?.setDragListener(mapObjectDragListener)
    }

    private fun movePlacemarkObject(currentPosition: GeoPoint) {
        // Does nothing if no placemark has been created yet.
        placemarkMapObject?.geometry = PointViewData(currentPosition.lat, currentPosition.lng)
    }

    private fun toggleUserLocationLayer(toggle: Boolean) {
        userLocationLayer.run {
            // Visibility and heading are switched together from the same flag.
            isVisible = toggle
            setHeadingEnabled(toggle)
        }
    }

    private fun clickedSaveCurrentPosition(currentPosition: GeoPoint) {
        val data = Intent().apply {
            // Uses the same keys that PostAdvertMapRouter writes, so the caller can pass the
            // result back in as the next start point. The zoom comes from the map at save time,
            // not from the view model's point.
            putExtra("lat", currentPosition.lat)
            putExtra("lon", currentPosition.lng)
            putExtra("zoom", mapManager.getZoom(mapView))
        }
        setResult(RESULT_OK, data)
        finish()
    }

    private fun onClickCurrentLocation() {
        // Three outcomes: without permission the view model is asked to emit a manual request;
        // with permission and available GPS the location is checked; with permission but no GPS
        // nothing happens.
        if (!isLocationPermissionGranted)
            mapViewModel.onRequestTrackLocationPermission(ManualType())
        else if (Helper.isGpsAvailable(applicationContext))
            checkLocationSettings()
    }

    private fun requestTrackLocationPermission(type: PermissionRequestType) {
        // Resolved from this activity's Koin scope each time a request is built.
        val permissionFactoryResolver: PermissionFactoryResolver = getKoinScope().get()
        AccessPermission().createBuilder(
            permissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        )
            .withType(type)
            .withInfoDialogFactory(permissionFactoryResolver.createTrackLocationInfoDialogFactory())
            .withSettingsDialogFactory(permissionFactoryResolver.createTrackLocationSettingsDialogFactory())
            .withListener(object : PermissionRequestListener {
                override fun onPermissionRequestResult(response: PermissionResponse) {
                    // Records both grants and denials but starts no location work itself, so the
                    // user must tap the current-location button again.
                    isLocationPermissionGranted = response.isGranted
                }
            })
            .build()
            .also { permissionRequester.requestPermissions(it) }
    }

    private fun checkLocationSettings() {
        // The provider is initialized before isLocationEnabled is queried. updateLocation is
        // called even after the GPS prompt has been shown.
        initUserLocationProvider()
        if (!userLocationProvider.isLocationEnabled()) requestEnableGps()
        userLocationProvider.updateLocation()
    }

    private fun requestEnableGps() {
        gpsSettingsDialog = showDialog(
            R.string.activity_map_point_picker_promt_turn_on,
            R.string.activity_map_point_picker_gps_settings,
            gpsDialogPositiveClickListener,
            R.string.cancel,
            gpsDialogNegativeClickListener
        )
    }

    private fun initUserLocationProvider() {
        // Guards against a second init, which would register locationCallback again.
        if (userLocationProvider.isInitialized()) return
        val config = UserLocationProviderConfig(DEFAULT_LOCATION_UPDATE_INTERVAL_MILLIS)
        userLocationProvider.init(config, locationCallback)
    }

    private fun startGpsSettingsActivity() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            // Devices with no handler for the location settings screen get a logged error and a
            // snackbar instead of a crash.
            Logger.e(TAG, "Error: gps settings not found", ex)
            showSnackbarMessage(R.string.activity_map_point_picker_gps_not_found)
        }
    }

    private fun getRegionGeoPoint(): RegionGeoPoint {
        val bundle = intent.extras
        val regionId = getRegionIdFromExtras("region_id", extras = bundle)
        val parentRegionId = getRegionIdFromExtras("parent_region_id", "1", bundle)
        val geoPoint = getPointFromExtras(bundle)
        return RegionGeoPoint(geoPoint, regionId, parentRegionId)
    }

    private fun getRegionIdFromExtras(regionIdKey: String, defaultRegionId: String = NO_REGION_ID, extras: Bundle?): String {
        // Bundle.getString returns the default when the key is absent or its value is null, and a
        // null bundle gives the same default.
        return extras?.getString(regionIdKey, defaultRegionId) ?: defaultRegionId
    }

    private fun getPointFromExtras(extras: Bundle?): GeoPoint {
        val lat = getCoordinateFromExtras("lat", extras)
        val lon = getCoordinateFromExtras("lon", extras)
        val zoom = getZoomFromExtras(extras)
        return GeoPoint(lat, lon, zoom)
    }

    private fun getCoordinateFromExtras(coordinateKey: String, extras: Bundle?): Double {
        // getDouble returns the default for a missing key or one stored with another type, so lat
        // and lon only take effect when stored as doubles.
        return extras?.getDouble(coordinateKey, NO_COORDINATE) ?: NO_COORDINATE
    }

    private fun getZoomFromExtras(extras: Bundle?): Float {
        // Same as the coordinates: the zoom extra is only used when stored as a float, otherwise 5
        // is used.
        return extras?.getFloat("zoom", 5F) ?: 5F
    }

    private fun shouldShowDialog(extras: Bundle?): Boolean {
        return extras?.getBoolean(GPS_DIALOG_SHOWN_KEY, false) ?: false
    }

    private fun getMapParams(): ParametersHolder {
        // Built on the first access of mapViewModel, so the title string, the Geocoder locale and
        // the extras are read once per view-model creation.
        return parametersOf(
            PostAdvertMapTransferData(
                getString(R.string.activity_post_map_title),
                Geocoder(this, Locale(DEFAULT_LANGUAGE)),
                getRegionGeoPoint()
            )
        )
    }
}
