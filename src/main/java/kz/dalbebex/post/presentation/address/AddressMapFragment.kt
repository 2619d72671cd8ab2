/*
 * Lets the user place a pin for an advert's address on a Yandex MapKit map. Taps, buttons,
 * gestures and device location go to AddressMapViewModel, and the fragment draws what that view
 * model's LiveData emits: the pin, the exact-address circle, camera moves, the address text,
 * loading state and navigation. MapKit is initialized in onCreate before the layout's MapView
 * exists. View references live from onViewCreated to onDestroyView, and map listeners are attached
 * only while the fragment is started. It ends either by moving forward to the parameters screen
 * or, in the edit flow, by posting an AddressMapEditResultData as a fragment result and popping
 * itself.
 */
package kz.dalbebex.post.presentation.address

import android.graphics.PointF
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKit
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.Circle
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.layers.ObjectEvent
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.CircleMapObject
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.mapkit.user_location.UserLocationLayer
import com.yandex.mapkit.user_location.UserLocationObjectListener
import com.yandex.mapkit.user_location.UserLocationView
import com.yandex.runtime.image.ImageProvider
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.sdk.util.extension.view.clear
import kz.albevo.sdk.util.extension.view.gone
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.map.PostAdvertMapManager
import kz.dalbebex.currentlocation.presentation.CurrentLocationRouter
import kz.dalbebex.currentlocation.presentation.LocationListener
import kz.dalbebex.currentlocation.presentation.model.CurrentLocation
import kz.dalbebex.extensions.visible
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.presentation.model.LocationGeoPoint
import kz.dalbebex.post.domain.model.Address
import kz.dalbebex.post.domain.model.Coordinates
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.presentation.PostAdvertScreen
import kz.dalbebex.post.presentation.PostAdvertViewModel
import kz.dalbebex.post.presentation.address.model.MoveCameraPositionData
import kz.dalbebex.post.presentation.model.Navigation
import kz.dalbebex.post.presentation.parameters.PostAdvertParametersRouter
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.setDebouncedOnClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * A caller of the edit flow listens under this request key and reads the AddressMapEditResultData
 * stored under the bundle key. The values equal the ones handleEditResult posts with.
 */
const val MAP_COORDINATES_REQUEST_KEY = "map_coordinates_request_key"
const val MAP_COORDINATES_BUNDLE_KEY = "map_coordinates_bundle_key"

private const val USER_GEO_POINT_ORIGIN_KEY = "user"
private const val GEOCODING_GEO_POINT_ORIGIN_KEY = "geocoding"

private const val SUGGEST_CIRCLE_RADIUS = 200f
private const val ICON_SCALE = 0.7f
private const val ANIMATION_DURATION = 0.2f

class AddressMapFragment :
    Fragment(R.layout.fragment_address_map),
    LocationListener,
    UserLocationObjectListener,
    PostAdvertScreen {

    /**
     * Shared with the activity's other post-advert screens. This screen hides the action bar
     * through it while started and tells it when the user moves forward.
     */
    private val postAdvertViewModel: PostAdvertViewModel by sharedViewModel()
    private val addressMapViewModel: AddressMapViewModel by viewModel { addressMapViewModelParams }
    private val currentLocationRouter: CurrentLocationRouter by inject()
    private val postAdvertParametersRouter: PostAdvertParametersRouter by inject()
    private val mapManager: PostAdvertMapManager by inject(named("post_advert_map_manager"))

    /**
     * Set by the host, notified from onDestroyView only when the fragment is being removed, and
     * cleared in onDestroy.
     */
    private var mapScreenListener: AddressMapScreenListener? = null
    /**
     * The last pin position sent to the view model, used as the "from" point of the next
     * onCameraPositionChanged call.
     */
    private var oldPoint: Point? = null
    /**
     * The single pin on the map, recreated after every clear in handleCoordinates. It may be an
     * invisible empty placemark until a tap gives it an icon.
     */
    private var placemarkObject: PlacemarkMapObject? = null
    /**
     * Exists only for exact addresses. While it is null, every pin position counts as inside.
     */
    private var circleObject: CircleMapObject? = null
    /**
     * Anchor (0.5, 1) puts the bottom centre of the icon on the point, so the pin's tip marks the
     * coordinate.
     */
    private val iconStyle = IconStyle().setAnchor(PointF(0.5f, 1f)).setScale(0.7f)

    private var mapView: MapView? = null
    private var addressView: TextView? = null
    private var cityView: TextView? = null
    private var errorView: TextView? = null
    private var addPinErrorView: TextView? = null
    private var resetPinButton: Button? = null
    private var userLocationLayer: UserLocationLayer? = null
    private var locationTextProgressBar: ProgressBar? = null
    private var buttonProgressBar: ProgressBar? = null
    private var locationTextIcon: ImageView? = null
    private var nextButton: Button? = null
    private var backButton: ImageButton? = null
    private var currentLocationButton: ImageButton? = null
    private var zoomInButton: ImageButton? = null
    private var zoomOutButton: ImageButton? = null
    private var compassButton: ImageButton? = null

    /**
     * Sends each tap as non-exact coordinates at the current zoom. It is registered only between
     * onStart and onStop, while mapView is set.
     */
    private val mapInputListener = object : InputListener {
        override fun onMapTap(map: Map, point: Point) {
            addressMapViewModel.onMapTap(
                Coordinates(
                    latitude = point.latitude,
                    longitude = point.longitude,
                    zoom = mapManager.getZoom(mapView!!),
                    isExactAddress = false
                )
            )
        }

        override fun onMapLongTap(map: Map, point: Point) {}
    }

    private val mapCameraListener = object : CameraListener {
        // Sends the negated azimuth, so a camera turned 30 degrees gives a compass rotation of -30
        // and keeps the compass pointing north.
        override fun onCameraPositionChanged(
            map: Map,
            cameraPosition: CameraPosition,
            cameraUpdateReason: CameraUpdateReason,
            isMoveFinished: Boolean
        ) {
            // Camera moves made in code, such as those in handleCoordinates and
            // moveCameraPosition, are ignored here, so they cannot feed back into compass updates.
            if (cameraUpdateReason != CameraUpdateReason.GESTURES) return
            addressMapViewModel.onCameraMoved(-cameraPosition.azimuth)
        }
    }

    private val mapKit: MapKit
        get() = MapKitFactory.getInstance()

    /**
     * Read when the view model is first created. Without arguments it yields false and null, which
     * is the posting flow; the edit flow passes the flag and AddressMapEditData.
     */
    private val addressMapViewModelParams: ParametersHolder
        get() = parametersOf(
            arguments?.getBoolean(KEY_IS_FROM_EDIT) ?: false,
            arguments?.getParcelable<Parcelable>(KEY_DATA_FOR_EDIT)
        )

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val locationIconImageProvider: ImageProvider by lazy {
        ImageProvider.fromResource(requireContext(), R.drawable.ic_map_user_location)
    }

    private val markerImageProvider: ImageProvider by lazy {
        ImageProvider.fromResource(requireContext(), R.drawable.ic_map_marker_pin)
    }

    /**
     * Camera target plus zoom. It asserts mapView, so it must only be read while the view exists.
     */
    private val currentGeoPoint: GeoPoint
        get() = mapView!!.map.cameraPosition.run {
            val target = this.target
            GeoPoint(target.latitude, target.longitude, this.zoom)
        }

    /**
     * Falls back to 0, i.e. north up, when there is no view or camera position.
     */
    private val currentAzimuth: Float
        get() = mapView?.map?.cameraPosition?.azimuth ?: 0F

    /**
     * Null in the edit flow, because that router variant stores no origin.
     */
    private val postAdvertOrigin: PostAdvertOrigin?
        get() = arguments?.getSerializable(KEY_POST_ADVERT_ORIGIN) as? PostAdvertOrigin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the layout inflates its MapView, which happens after onCreate.
        MapKitFactory.initialize(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setupListeners()
        observeViewModel()
        // Created after initViews because it needs the MapView's window. This fragment receives
        // the layer's object callbacks.
        userLocationLayer = mapKit.createUserLocationLayer(mapView!!.mapWindow)
        userLocationLayer?.setObjectListener(this)
    }

    override fun onStart() {
        super.onStart()
        postAdvertViewModel.setActionBarVisibility(false)
        // MapKit is started before the MapView and stopped after it, mirroring the order in
        // onStop.
        mapKit.onStart()
        mapView?.onStart()
        mapView?.map?.addInputListener(mapInputListener)
        mapView?.map?.addCameraListener(mapCameraListener)
    }

    override fun onStop() {
        super.onStop()
        postAdvertViewModel.setActionBarVisibility(true)
        mapView?.map?.removeInputListener(mapInputListener)
        mapView?.onStop()
        mapKit.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references so the destroyed hierarchy is not kept alive while the fragment
        // sits on the back stack.
        mapView = null
        resetPinButton = null
        addressView = null
        errorView = null
        cityView = null
        addPinErrorView = null
        userLocationLayer = null
        locationTextProgressBar = null
        buttonProgressBar = null
        locationTextIcon = null
        nextButton = null
        backButton = null
        currentLocationButton = null
        zoomInButton = null
        zoomOutButton = null
        // The listener is told of a back press only when the fragment itself is being removed,
        // not on forward navigation or configuration changes.
        if (isRemoving) mapScreenListener?.onMapScreenBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Kept until here so that onDestroyView, which runs earlier, can still notify it.
        mapScreenListener = null
    }

    override fun onLocationNotAvailable() {}

    override fun onLocationReceived(location: CurrentLocation) {
        // Ignores fixes until the map has a camera position. The current zoom is reused so a
        // location update does not change the zoom level.
        if (mapView?.map?.cameraPosition == null) return
        val zoom = mapView?.map!!.cameraPosition!!.zoom
        addressMapViewModel.onLocationReceived(
            currentAzimuth,
            LocationGeoPoint(
                GeoPoint(location.latitude, location.longitude, zoom),
                userLocationLayer?.isVisible == true
            )
        )
    }

    override fun onLocationDenied() {
        addressMapViewModel.onLocationDenied()
    }

    override fun onObjectAdded(userLocationView: UserLocationView) {
        // The same icon is used for both the pin and the heading arrow of the user location view.
        mapManager.setPinAtUserLocationView(userLocationView, locationIconImageProvider)
        mapManager.setArrowAtUserLocationView(userLocationView, locationIconImageProvider)
        userLocationView.accuracyCircle.fillColor = ResourcesCompat.getColor(
            resources,
            R.color.view_dalbebex_map_location_point_accuracy_circle,
            null
        )
    }

    override fun onObjectRemoved(userLocationView: UserLocationView) {}

    override fun onObjectUpdated(userLocationView: UserLocationView, objectEvent: ObjectEvent) {}

    /**
     * For the host activity. Unlike the on-screen back button, this only informs the view model
     * and does not pop the back stack itself.
     */
    fun onBackPressed() {
        addressMapViewModel.onBackPressed()
    }

    fun setMapScreenListener(listener: AddressMapScreenListener) {
        mapScreenListener = listener
    }

    private fun initViews(view: View) {
        mapView = view.findViewById(R.id.fragment_address_map_mapview)
        addressView = view.findViewById(R.id.fragment_address_map_address)
        cityView = view.findViewById(R.id.fragment_address_map_city)
        errorView = view.findViewById(R.id.fragment_address_map_error)
        addPinErrorView = view.findViewById(R.id.fragment_address_map_add_pin_error)
        locationTextProgressBar =
            view.findViewById(R.id.fragment_address_map_location_text_progress_bar)
        buttonProgressBar = view.findViewById(R.id.fragment_address_map_button_progress_bar)
        locationTextIcon = view.findViewById(R.id.fragment_address_map_location_text_icon)
        backButton = view.findViewById(R.id.fragment_address_map_back)
        currentLocationButton = view.findViewById(R.id.fragment_address_map_current_location)
        zoomInButton = view.findViewById(R.id.fragment_address_map_zoom_in)
        zoomOutButton = view.findViewById(R.id.fragment_address_map_zoom_out)
        resetPinButton = view.findViewById(R.id.fragment_address_map_reset_pin)
        nextButton = view.findViewById(R.id.fragment_address_map_next)
        compassButton = view.findViewById(R.id.fragment_address_map_compass)
    }

    private fun setupListeners() {
        backButton?.setOnClickListener {
            addressMapViewModel.onBackPressed()
            // Pops directly after informing the view model rather than waiting for a navigation
            // event.
            parentFragmentManager.popBackStack()
        }
        currentLocationButton?.setOnClickListener {
            addressMapViewModel.onLocationButtonClicked()
            // Adds the router's fragment with no container view and no tag.
            childFragmentManager
                .beginTransaction()
                .add(currentLocationRouter.createFragment(), null)
                .commit()
        }
        zoomInButton?.setOnClickListener {
            addressMapViewModel.onZoomInClicked(currentAzimuth, currentGeoPoint)
        }
        zoomOutButton?.setOnClickListener {
            addressMapViewModel.onZoomOutClicked(currentAzimuth, currentGeoPoint)
        }
        compassButton?.setOnClickListener {
            addressMapViewModel.onCompassClicked(currentGeoPoint)
        }
        nextButton?.setDebouncedOnClickListener {
            // A hidden pin means no point has been chosen yet
            if (placemarkObject?.isVisible != false) {
                // The visibility check above also passes when no placemark exists; latitude and
                // longitude are then null.
                val latitude = placemarkObject?.geometry?.latitude
                val longitude = placemarkObject?.geometry?.longitude
                mapView?.let { view ->
                    addressMapViewModel.onNextClicked(
                        lat = latitude,
                        lon = longitude,
                        zoom = mapManager.getZoom(view)
                    )
                }
            }
        }
        resetPinButton?.setOnClickListener { addressMapViewModel.onResetPinClicked() }
    }

    private fun observeViewModel() {
        // Every observer is tied to viewLifecycleOwner, so none fires after onDestroyView has
        // cleared the view references.
        addressMapViewModel.coordinates.observeNonNull(
            viewLifecycleOwner,
            ::handleCoordinates
        )
        addressMapViewModel.userTapCoordinates.observeNonNull(
            viewLifecycleOwner,
            ::handleUserTapCoordinates
        )
        addressMapViewModel.address.observeNonNull(
            viewLifecycleOwner,
            ::handleAddress
        )
        // Navigation and camera moves arrive wrapped in events through EventObserver, unlike the
        // state observed above.
        addressMapViewModel.navigation.observe(
            viewLifecycleOwner,
            EventObserver(::handleNavigation)
        )
        addressMapViewModel.cameraPositionLiveData.observe(
            viewLifecycleOwner,
            EventObserver(::moveCameraPosition)
        )
        addressMapViewModel.compassRotationLiveData.observeNonNull(
            viewLifecycleOwner,
            ::rotateCompass
        )
        addressMapViewModel.userLocationLayerToggleLiveData.observeNonNull(
            viewLifecycleOwner,
            ::toggleUserLocationLayer
        )
        addressMapViewModel.pinError.observeNonNull(viewLifecycleOwner) {
            addPinErrorView?.visibility = if (it) View.VISIBLE else View.GONE
        }
        addressMapViewModel.progressBarLiveData.observeNonNull(
            viewLifecycleOwner,
            ::handleMapLoadingProgress
        )
        addressMapViewModel.editResultLiveData.observeNonNull(
            viewLifecycleOwner,
            ::handleEditResult
        )
    }

    /**
     * The pair's second value asks for a hidden, empty pin that waits for a tap. Every map object
     * is cleared first, so the old pin and circle are discarded. The new circle is centred on the
     * point, so handleCameraPositionChange always finds the point inside it here, which hides the
     * reset button and the error. The camera then moves over 0.2 s with tilt 0 and the azimuth
     * kept.
     */
    private fun handleCoordinates(coordinates: Pair<Coordinates, Boolean>) {
        val point = Point(coordinates.first.latitude, coordinates.first.longitude)
        mapView?.map?.mapObjects?.also { mapObjectCollection ->
            mapObjectCollection.clear()
            circleObject = null
            if (coordinates.second) addEmptyPin(mapObjectCollection, point)
            else addPin(mapObjectCollection, point)
            if (coordinates.first.isExactAddress) addCircle(mapObjectCollection, point)
        }
        handleCameraPositionChange(point, false)
        val cameraPosition =
            CameraPosition(point, coordinates.first.zoom, currentAzimuth, 0.0f)
        mapView?.map?.move(
            cameraPosition,
            Animation(Animation.Type.LINEAR, 0.2f),
            null
        )
    }

    /**
     * Reuses the existing placemark, which may be the empty one, by giving it the marker icon and
     * showing it. The move is reported as set by the user, so it always reaches the view model. If
     * no placemark exists yet, nothing is drawn.
     */
    private fun handleUserTapCoordinates(coordinates: Coordinates) {
        val point = Point(coordinates.latitude, coordinates.longitude)
        placemarkObject?.setIcon(markerImageProvider)
        placemarkObject?.setIconStyle(iconStyle)
        placemarkObject?.isVisible = true
        handleCameraPositionChange(point, true)
        val cameraPosition =
            CameraPosition(point, coordinates.zoom, currentAzimuth, 0.0f)
        mapView?.map?.move(
            cameraPosition,
            Animation(Animation.Type.LINEAR, 0.2f),
            null
        )
    }

    private fun addPin(mapObjectCollection: MapObjectCollection, point: Point) {
        placemarkObject = mapObjectCollection.addPlacemark(point, markerImageProvider, iconStyle)
    }

    private fun addEmptyPin(mapObjectCollection: MapObjectCollection, point: Point) {
        placemarkObject = mapObjectCollection.addEmptyPlacemark(point)
        placemarkObject?.isVisible = false
    }

    private fun addCircle(mapObjectCollection: MapObjectCollection, center: Point) {
        // Without a context no circle is added, and every later point then counts as inside.
        val context = context ?: return
        val strokeColor = ContextCompat.getColor(context, R.color.dalbebex_yellow_accent)
        val fillColor = ContextCompat.getColor(context, R.color.dalbebex_yellow_accent_20)
        // Location.distanceTo returns metres and is compared directly with this radius, so the
        // radius is treated as 200 m.
        val circle = Circle(center, CIRCLE_RADIUS)
        circleObject = mapObjectCollection.addCircle(circle, strokeColor, 2F, fillColor)
        circleObject?.zIndex = 100F
        // The circle stays hidden and is shown only when the pin leaves it.
        circleObject?.isVisible = false
    }

    private fun handleCameraPositionChange(newPoint: Point, isSetByUser: Boolean) {
        // For example, a pin 250 m from a 200 m circle's centre gives isInside false, which shows
        // the circle, the reset button and the error.
        val isInside = circleObject?.let { isInsideCircle(it, newPoint) } ?: true
        circleObject?.isVisible = !isInside
        resetPinButton?.visibility = if (isInside) View.GONE else View.VISIBLE
        errorView?.visibility = if (isInside) View.GONE else View.VISIBLE
        placemarkObject?.geometry = newPoint
        // The first position that is not set by the user only seeds oldPoint and is not reported.
        // A user-set first position is reported with 0.0, 0.0 as the old point.
        if (!isSetByUser && oldPoint == null) {
            oldPoint = newPoint
            return
        }
        val setBy = if (isSetByUser) SET_BY_USER else SET_BY_GEOCODING
        addressMapViewModel.onCameraPositionChanged(
            oldPoint?.latitude ?: 0.0,
            oldPoint?.longitude ?: 0.0,
            newPoint.latitude,
            newPoint.longitude,
            setBy,
            !isInside
        )
        oldPoint = newPoint
    }

    private fun isInsideCircle(circle: CircleMapObject, point: Point): Boolean {
        // The provider names are only labels; distanceTo measures the distance between the two
        // points in metres.
        val circleLocation = Location("A").apply {
            latitude = circle.geometry.center.latitude
            longitude = circle.geometry.center.longitude
        }
        val cameraLocation = Location("B").apply {
            latitude = point.latitude
            longitude = point.longitude
        }
        val distanceInMeters = circleLocation.distanceTo(cameraLocation)
        return distanceInMeters <= circle.geometry.radius
    }

    private fun handleNavigation(navigation: Navigation) {
        // Backward is matched as a single value. Forward is matched by type, tells the shared view
        // model first, then opens the next screen.
        if (navigation == Navigation.Backward) {
            parentFragmentManager.popBackStack()
            return
        }
        if (navigation is Navigation.Forward) {
            postAdvertViewModel.onNextClicked()
            openParametersFragment()
        }
    }

    private fun openParametersFragment() {
        // Replaces the shared container and adds the transaction to the back stack, so pressing
        // back returns to this map.
        parentFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            .replace(
                R.id.activity_post_advert_container,
                postAdvertParametersRouter.createFragment(
                    origin = postAdvertOrigin
                )
            )
            .addToBackStack(null)
            .commit()
    }

    private fun toggleUserLocationLayer(toggle: Boolean) {
        // Visibility and heading are switched together.
        userLocationLayer?.isVisible = toggle
        userLocationLayer?.isHeadingEnabled = toggle
    }

    private fun moveCameraPosition(data: MoveCameraPositionData) {
        // The duration is 0.3 s when the event is animated and 0 when it should jump.
        mapView?.let { mapManager.moveCameraPositionWithAnimation(it, data.azimuth, data.geoPoint, getAnimationDuration(data.isAnimated)) }
    }

    private fun rotateCompass(rotation: Float) {
        compassButton?.rotation = rotation
        // Hidden whenever the rotation is exactly 0, i.e. when north is up.
        compassButton?.visibility = if (rotation != 0f) View.VISIBLE else View.GONE
    }

    private fun handleMapLoadingProgress(isProgressing: Boolean) {
        if (isProgressing) showLoadingState() else hideLoadingState()
    }

    private fun handleEditResult(editResultData: AddressMapEditResultData) {
        // Edit flow only: posts the result under the request key, then leaves this screen.
        setFragmentResult(
            MAP_COORDINATES_REQUEST_KEY,
            bundleOf(MAP_COORDINATES_BUNDLE_KEY to editResultData)
        )
        parentFragmentManager.popBackStack()
    }

    private fun showLoadingState() {
        locationTextIcon?.gone()
        locationTextProgressBar?.visible()
        // Confirming is blocked while loading, and the button's progress bar is shown in its
        // place.
        disableNextButton()
        buttonProgressBar?.visible()
    }

    private fun hideLoadingState() {
        locationTextProgressBar?.gone()
        locationTextIcon?.visible()
        buttonProgressBar?.gone()
        enableNextButton()
    }

    private fun enableNextButton() {
        // The nested scopes only run when nextButton is non-null.
        nextButton?.also {
            it.let {
                nextButton?.apply {
                    isEnabled = true
                    setBackgroundResource(R.drawable.bg_post_blue_button)
                    // Restores the label that disableNextButton cleared.
                    text = getString(R.string.all_right)
                }
            }
        }
    }

    private fun disableNextButton() {
        nextButton?.also {
            it.let {
                nextButton?.apply {
                    isEnabled = false
                    setBackgroundResource(R.drawable.bg_post_button_disabled)
                    clear()
                }
            }
        }
    }

    private fun handleAddress(address: Address) {
        addressView?.text = getString(
            R.string.street_name_and_number_fmt,
            address.streetName,
            address.streetNumber
        )
        cityView?.text = address.city
    }

    private fun getAnimationDuration(isAnimated: Boolean): Float {
        // These values are passed to mapManager as the camera animation duration.
        return if (isAnimated) ANIMATED_DURATION else NOT_ANIMATED_DURATION
    }

    companion object {
        /**
         * Passed to the view model to say whether a pin move came from a tap or from geocoded
         * coordinates.
         */
        private const val SET_BY_USER = "user"
        private const val SET_BY_GEOCODING = "geocoding"
        private const val CIRCLE_RADIUS = 200F

        private const val NOT_ANIMATED_DURATION = 0f
        private const val ANIMATED_DURATION = 0.3f

        /**
         * The same keys, with the same values, that AddressMapRouter writes into the arguments.
         */
        private const val KEY_IS_FROM_EDIT = "key_is_from_edit"
        private const val KEY_DATA_FOR_EDIT = "key_data_for_edit"
        private const val KEY_POST_ADVERT_ORIGIN = "post_advert_origin"

        private const val MAP_COORDINATES_REQUEST_KEY = "map_coordinates_request_key"
        private const val MAP_COORDINATES_BUNDLE_KEY = "map_coordinates_bundle_key"
    }

    /**
     * The name this screen reports through PostAdvertScreen.
     */
    override val screenName: String
        get() = "geo"
}
