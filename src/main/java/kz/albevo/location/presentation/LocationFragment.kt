/*
 * Shows a map centred on a GeoPoint passed in its arguments, together with the user's own position
 * and an address line, and lets the user copy that address. User actions and lifecycle events go
 * to the view model through LocationController, and results come back through the LiveData streams
 * of ViewLiveData, each rendered by a handle method. The order matters: the map framework is
 * initialized in onCreate, before onViewCreated decides which map implementation to create, and
 * the geo point is handed to the controller on every onStart. Navigation events from the view
 * model drive the permission request, the location settings prompt and closing the host activity.
 */
package kz.albevo.location.presentation

import android.Manifest
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.location.presentation.model.LocationData
import kz.albevo.location.presentation.model.LocationNavigation
import kz.albevo.location.presentation.model.UserLocation
import kz.albevo.location.presentation.viewmodel.LocationContract.LocationController
import kz.albevo.location.presentation.viewmodel.LocationContract.ViewLiveData
import kz.albevo.location.presentation.viewmodel.LocationViewModel
import kz.albevo.map.di.EMPTY_MAP
import kz.albevo.map.di.YANDEX_MAP
import kz.albevo.map.domain.model.Pin
import kz.albevo.map.presentation.MapFramework
import kz.albevo.map.presentation.MapLifecycleObserver
import kz.albevo.map.presentation.MapViewWrapper
import kz.albevo.message.R
import kz.albevo.message.common.data.AppUtils
import kz.albevo.message.permissions.presentation.PermissionFactoryResolver
import kz.albevo.permissions.AccessPermission
import kz.albevo.permissions.PermissionRequester
import kz.albevo.permissions.request.ManualType
import kz.albevo.permissions.request.PermissionRequest
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val REQUEST_LOCATION_PERMISSION: Int = 1
private const val REQUEST_LOCATION_SETTINGS: Int = 2
private const val TOAST_X_OFFSET = 0

class LocationFragment : Fragment(), View.OnClickListener {

    private val locationViewModel: LocationViewModel by viewModel()

    /**
     * Both this property and locationViewLiveData resolve to the same view model instance, seen
     * through its two contract interfaces.
     */
    private val locationController: LocationController by lazy {
        locationViewModel
    }

    private val locationViewLiveData: ViewLiveData by lazy {
        locationViewModel
    }

    private val mapFramework: MapFramework by inject()

    private val permissionResolver: PermissionFactoryResolver by inject()

    private val permissionRequester: PermissionRequester by inject()

    /**
     * Injected position the map is first centred on in initMapView; handleGeoPoint later recentres
     * it on the screen's own point.
     */
    private val defaultGeoPoint: GeoPoint by inject()

    private lateinit var mapContainer: ViewGroup
    private lateinit var map: MapViewWrapper

    private lateinit var gotoCurrentLocationButton: View
    private lateinit var backButton: View

    private lateinit var address: TextView
    private lateinit var addressFab: TextView

    /**
     * Kept so that a second EnableLocationInSettings event, arriving while this dialog is showing,
     * does not open another one.
     */
    private var promptSettingsDialog: AlertDialog? = null

    /**
     * A framework dialog, unlike promptSettingsDialog; it is kept so the OK button and onDestroy
     * can dismiss it.
     */
    private var addressCopyDialog: android.app.AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, where initMapView checks mapFramework.isInitialized() to
        // pick the map implementation.
        initMapFramework()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initMapView()
        observeLocationViewModel()
    }

    override fun onStart() {
        super.onStart()
        // getGeoPoint throws if the arguments lack the geo point, so this fragment must be built
        // by LocationRouter.createLocationFragment.
        locationController.onStart(getGeoPoint())
    }

    override fun onStop() {
        locationController.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        // Dismissed here so that a coordinates hint still on screen is not left showing for a
        // destroyed fragment.
        addressCopyDialog?.dismiss()
        addressCopyDialog = null
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // Branches match on view id. A null view matches no branch and does nothing.
        when (v?.id) {
            gotoCurrentLocationButton.id -> locationController.onGotoCurrentLocationClick()
            backButton.id -> locationController.onBackClick()
            address.id, addressFab.id -> locationController.onAddressClick()
        }
    }

    private fun initViews(view: View) {
        mapContainer = view.findViewById(R.id.fragment_location_map_container)

        gotoCurrentLocationButton = view.findViewById(R.id.fragment_location_goto_current_location)
        backButton = view.findViewById(R.id.fragment_location_back)

        address = view.findViewById(R.id.fragment_location_address)
        addressFab = view.findViewById(R.id.fragment_location_address_fab)

        gotoCurrentLocationButton.setOnClickListener(this)
        backButton.setOnClickListener(this)

        address.setOnClickListener(this)
        addressFab.setOnClickListener(this)
    }

    private fun initMapFramework() {
        mapFramework.init(requireContext())
        // Ties the framework-wide map lifecycle to this fragment's lifecycle, separately from the
        // per-view observer that initMapView adds.
        lifecycle.addObserver(
            MapLifecycleObserver(mapLifecycle = mapFramework.getMapLifecycle())
        )
    }

    private fun initMapView() {
        // Fall back to an empty map when the map framework could not be initialized
        map = if (mapFramework.isInitialized()) {
            getKoinScope().get(qualifier = named(YANDEX_MAP)) { parametersOf(requireContext()) }
        } else {
            getKoinScope().get(
                qualifier = named(EMPTY_MAP),
                parameters = { parametersOf(requireContext()) })
        }

        mapContainer.addView(map.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lifecycle.addObserver(
            MapLifecycleObserver(mapLifecycle = map.getMapLifecycle())
        )

        // The initial centre is the injected default; handleGeoPoint recentres the map when the
        // view model emits the screen's point.
        map.showGeoPoint(defaultGeoPoint)
    }

    /*** Observers ***/

    private fun observeLocationViewModel() {
        // Every observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed and registered again on the next onViewCreated.
        locationViewLiveData.navigationLiveData.observeNonNull(
            viewLifecycleOwner,
            ::handleNavigation
        )
        locationViewLiveData.locationLiveData.observeNonNull(viewLifecycleOwner, ::handleLocation)
        locationViewLiveData.geoPointLiveData.observeNonNull(viewLifecycleOwner, ::handleGeoPoint)
        locationViewLiveData.addressLiveData.observeNonNull(viewLifecycleOwner, ::handleAddress)
        locationViewLiveData.addressClickLiveData.observeOnce(
            viewLifecycleOwner,
            ::handleAddressClick
        )
        locationViewLiveData.geocoderEnabledLiveData.observeNonNull(
            viewLifecycleOwner,
            ::handleGeocoderEnabled
        )
    }

    private fun handleNavigation(navigation: LocationNavigation) {
        // RequestPermission builds a fresh request each time; its results go to
        // locationController, which is set as the request's listener.
        when (navigation) {
            is LocationNavigation.RequestPermission -> permissionRequester.requestPermissions(
                getLocationPermissionRequest()
            )
            is LocationNavigation.EnableLocationInSettings -> promptEnableLocationInSettings()
            is LocationNavigation.Finish -> activity?.finish()
        }
    }

    private fun handleLocation(userLocation: UserLocation) {
        if (userLocation.shouldGotoCurrentLocation) {
            // The map recentres only when the model asks for it; otherwise the pin is only placed
            // or moved and the camera stays where it is.
            map.showGeoPoint(userLocation.geoPoint)
        }

        // A pin id of -1 means the user location pin has not been created yet
        if (userLocation.pinId == -1) {
            val userLocationPin = makeUserLocationPin(userLocation.geoPoint)
            // The id returned by the map is reported back so that the controller can supply it in
            // later UserLocation values. Those values then take the movePin branch instead of
            // adding a second pin.
            val pinId = map.addPin(userLocationPin)
            locationController.onUserLocationPinCreate(pinId)
        } else {
            map.movePin(userLocation.pinId, userLocation.geoPoint)
        }
    }

    private fun promptEnableLocationInSettings() {
        if (promptSettingsDialog?.isShowing == true) {
            return
        }
        // No callback is passed, so the helper's PromptDenied, PromptAccepted and
        // CannotOpenSettings results are not acted on here. Its go-to button starts the settings
        // screen with request code 2.
        promptSettingsDialog = LocationSettingPromptHelper.makeLocationSettingPromptDialog(
            fragment = this,
            requestCode = 2,
            callback = null
        )
        promptSettingsDialog?.show()
    }

    private fun handleGeoPoint(geoPoint: GeoPoint) {
        // Each emission adds another selected-location pin; earlier ones are not removed here.
        map.addPin(makeGeoPointPin(geoPoint))
        map.showGeoPoint(geoPoint)
    }

    private fun handleAddress(locationData: LocationData) {
        when (locationData) {
            is LocationData.AddressData -> {
                address.text = locationData.address
            }
            is LocationData.CoordinatesData -> {
                address.text = locationData.coordinates
            }
        }
    }

    private fun handleAddressClick(locationData: LocationData) {
        // The text is copied in both cases. An address is followed by a toast, while raw
        // coordinates are followed by an explanatory dialog.
        when (locationData) {
            is LocationData.AddressData -> {
                AppUtils.copyToClipboard(requireContext(), locationData.address)
                showAddressCopyToast()
            }
            is LocationData.CoordinatesData -> {
                AppUtils.copyToClipboard(requireContext(), locationData.coordinates)
                showAddressCopyDialog()
            }
        }
    }

    private fun handleGeocoderEnabled(isEnabled: Boolean) {
        // Only a false value acts: the address text is hidden and the floating address button is
        // shown, and a later true does not restore them.
        if (isEnabled.not()) {
            disableGeocoder()
        }
    }

    /*** Make pin ***/

    private fun makeGeoPointPin(geoPoint: GeoPoint): Pin {
        val context = requireContext()
        // The pin is sized from separate width and pin-height dimensions, so it may be taller than
        // it is wide, unlike the square user-location pin.
        val width = context.resources.getDimensionPixelSize(
            R.dimen.fragment_attach_location_selected_location_width
        )
        val height = context.resources.getDimensionPixelSize(
            R.dimen.fragment_attach_location_selected_location_pin_height
        )
        return Pin(
            geoPoint = geoPoint,
            drawableResId = R.drawable.ic_selected_location_pin,
            widthPx = width,
            heightPx = height
        )
    }

    private fun makeUserLocationPin(geoPoint: GeoPoint): Pin {
        val context = requireContext()
        // Both sides use the same dimension, giving a square marker.
        val width = context.resources.getDimensionPixelSize(
            R.dimen.fragment_location_current_geoposition_size
        )
        val height = context.resources.getDimensionPixelSize(
            R.dimen.fragment_location_current_geoposition_size
        )
        return Pin(
            geoPoint = geoPoint,
            drawableResId = R.drawable.ic_current_geoposition,
            widthPx = width,
            heightPx = height
        )
    }

    /*** Permissions ***/

    private fun getLocationPermissionRequest(): PermissionRequest {
        val context = requireContext()
        // Asks for both fine and coarse location with request code 1 and the manual type, and
        // takes its settings dialog factory from permissionResolver. The listener is
        // locationController, so grant and deny results reach the view model rather than this
        // fragment.
        return AccessPermission().createBuilder(
            requestCode = 1,
            permissions = *arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ).withType(ManualType())
            .withSettingsDialogFactory(
                factory = permissionResolver.createAccessLocationSettingsDialogFactory(context)
            )
            .withListener(
                listener = locationController
            )
            .build()
    }

    private fun getGeoPoint(): GeoPoint {
        // Reads the literal key that LocationRouter writes as GEO_POINT_KEY. A missing bundle, a
        // missing entry or a non-GeoPoint value all end in IllegalStateException.
        return arguments?.getSerializable("geo_point_key") as? GeoPoint
            ?: throw IllegalStateException("GeoPoint must not be null")
    }

    /*** Utils ***/

    private fun disableGeocoder() {
        // Used when the geocoder is off. Both views route their clicks to onAddressClick, so
        // copying keeps working through the button.
        address.gone()
        addressFab.show()
    }

    private fun showAddressCopyToast() {
        val toast = Toast.makeText(
            requireContext(),
            R.string.fragment_location_copy_address_hint,
            Toast.LENGTH_LONG
        )
        // The toast is anchored to the bottom with no horizontal shift and a vertical offset taken
        // from a dimension resource.
        toast.setGravity(
            Gravity.BOTTOM, TOAST_X_OFFSET,
            resources.getDimensionPixelSize(R.dimen.fragment_location_toast_y_offset)
        )
        toast.show()
    }

    private fun showAddressCopyDialog() {
        // Builder.show() both creates and displays the dialog, and it returns the dialog that is
        // stored here.
        addressCopyDialog = android.app.AlertDialog.Builder(
                requireContext(),
                R.style.AlertDialogCustom
        ).setTitle(R.string.fragment_location_copy_coordinates_hint_title)
            .setMessage(R.string.fragment_location_copy_coordinates_hint)
            .setPositiveButton(R.string.ok) { _, _ -> addressCopyDialog?.dismiss() }
            .show()
    }
}
