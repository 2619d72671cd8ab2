/*
 * Gets the device's current location and hands the first one received to the host activity or
 * parent fragment, then removes itself from the back stack. It carries out each LocationActions
 * value emitted by CurrentLocationViewModel: it requests fine and coarse location permission,
 * prompts the user to enable location settings, and starts or clears the UserLocationProvider. The
 * provider's callback feeds each GeoPoint back into the ViewModel, so the ViewModel decides every
 * step and the fragment only executes it, including stopping updates on pause. Denial of the
 * permission, of the settings prompt, or location still off after returning from settings is
 * reported to the listener and also pops the fragment.
 */
package kz.dalbebex.currentlocation.presentation

import android.Manifest.permission
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import java.util.concurrent.TimeUnit
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.location.domain.UserLocationProvider
import kz.albevo.location.domain.UserLocationProviderCallback
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.location.domain.model.UserLocationProviderConfig
import kz.albevo.location.presentation.LocationSettingPromptHelper
import kz.albevo.location.presentation.LocationSettingsPromptDialogResult
import kz.albevo.permissions.AccessPermission
import kz.albevo.permissions.PermissionRequester
import kz.albevo.permissions.dialog.PermissionRequestListener
import kz.albevo.permissions.request.ManualType
import kz.albevo.permissions.request.PermissionRequest
import kz.albevo.permissions.request.PermissionResponse
import kz.dalbebex.currentlocation.presentation.model.CurrentLocation
import kz.dalbebex.currentlocation.presentation.model.EnableLocationSettings
import kz.dalbebex.currentlocation.presentation.model.LocationActions
import kz.dalbebex.currentlocation.presentation.model.LocationDenied
import kz.dalbebex.currentlocation.presentation.model.LocationReceived
import kz.dalbebex.currentlocation.presentation.model.RequestLocationPermission
import kz.dalbebex.currentlocation.presentation.model.StartLocationUpdates
import kz.dalbebex.currentlocation.presentation.model.StopLocationUpdates
import kz.dalbebex.permissions.PermissionFactoryResolver
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Update interval passed to the provider config: 5 seconds, i.e. 5000 ms.
 */
internal val DEFAULT_LOCATION_UPDATE_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(5)
/**
 * Request code for the settings prompt; onActivityResult matches on it.
 */
private const val REQUEST_LOCATION_SETTINGS = 1
private const val REQUEST_LOCATION_PERMISSION = 2

internal class CurrentLocationFragment :
    BaseDalbebexFragment(),
    PermissionRequestListener {
    private val currentLocationViewModel: CurrentLocationViewModel by viewModel()
    private val permissionRequester: PermissionRequester by inject()
    private val resolver: PermissionFactoryResolver by inject()
    private val userLocationProvider: UserLocationProvider by inject()
    /**
     * Receiver of the result; null when the host doesn't implement LocationListener, in which case
     * results are dropped but the fragment still pops.
     */
    private var locationListener: LocationListener? = null
    /**
     * Kept so a second prompt isn't stacked on a visible one and so the dialog can be dismissed
     * with the view.
     */
    private var enableSettingsDialog: AlertDialog? = null

    /**
     * Every location update goes through the ViewModel rather than being acted on here.
     */
    private val callback = object : UserLocationProviderCallback {
        override fun onLocationUpdate(geoPoint: GeoPoint) {
            handleLocationUpdate(geoPoint)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Top-level fragments report to the activity, nested ones to the parent fragment; as?
        // yields null instead of throwing when the host doesn't implement the interface.
        locationListener = if (parentFragment == null) {
            context as? LocationListener
        } else {
            parentFragment as? LocationListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        currentLocationViewModel.locationActionsLiveData.observeOnce(this) { handleLocationActions(it) }

        // Starts the flow: the ViewModel emits either RequestLocationPermission or
        // StartLocationUpdates.
        currentLocationViewModel.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Stopping goes through the ViewModel, which emits StopLocationUpdates; the provider is
        // then cleared in stopLocationUpdates.
        currentLocationViewModel.onStopLocationUpdates()
    }

    override fun onDetach() {
        locationListener = null
        super.onDetach()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_LOCATION_SETTINGS -> {
                // Re-checks location on return from the settings screen, initializing first if
                // needed. If still disabled the flow ends as denied; otherwise nothing more is
                // triggered here.
                initUserLocationProvider()
                if (!userLocationProvider.isLocationEnabled()) {
                    locationDenied()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed here so the dialog doesn't outlive the fragment's view.
        enableSettingsDialog?.dismiss()
    }

    override fun onPermissionRequestResult(response: PermissionResponse) {
        when {
            // A granted result goes through onStartLocationUpdates, which checks the permission
            // again before emitting StartLocationUpdates.
            !response.isGranted -> currentLocationViewModel.onLocationDenied()
            else -> currentLocationViewModel.onStartLocationUpdates()
        }
    }

    private fun handleLocationActions(locationActions: LocationActions) {
        when (locationActions) {
            is RequestLocationPermission -> {
                // Logs the prompt-shown analytics event before asking.
                currentLocationViewModel.onEnableLocationDialogShown()
                permissionRequester.requestPermissions(getLocationPermissionRequest())
            }
            is StartLocationUpdates -> startLocationUpdates()
            is StopLocationUpdates -> stopLocationUpdates()
            is LocationReceived -> locationReceived(locationActions.location)
            is LocationDenied -> locationDenied()
            is EnableLocationSettings -> promptEnableSettings()
        }
    }

    private fun startLocationUpdates() {
        initUserLocationProvider()

        // With location off, the settings prompt is requested, but updateLocation below is still
        // called.
        if (!userLocationProvider.isLocationEnabled()) {
            currentLocationViewModel.onEnableSettings()
        }
        userLocationProvider.updateLocation()
    }

    private fun stopLocationUpdates() {
        userLocationProvider.clear()
    }

    /**
     * Asks for both fine and coarse location; the ViewModel treats either one granted as enough.
     * The result comes back to this fragment through onPermissionRequestResult.
     */
    private fun getLocationPermissionRequest(): PermissionRequest {
        val listener = this
        return AccessPermission()
            .createBuilder(
                REQUEST_LOCATION_PERMISSION,
                *arrayOf(
                    permission.ACCESS_FINE_LOCATION,
                    permission.ACCESS_COARSE_LOCATION
                )
            )
            .withType(ManualType())
            .withInfoDialogFactory(resolver.createTrackLocationInfoDialogFactory())
            .withSettingsDialogFactory(resolver.createTrackLocationSettingsDialogFactory())
            .withListener(listener)
            .build()
    }

    private fun initUserLocationProvider() {
        // Guard keeps repeated calls from startLocationUpdates and onActivityResult from
        // initializing the provider again.
        if (userLocationProvider.isInitialized()) {
            return
        }

        val config = UserLocationProviderConfig(DEFAULT_LOCATION_UPDATE_INTERVAL_MILLIS)
        userLocationProvider.init(config, callback)
    }

    private fun promptEnableSettings() {
        if (enableSettingsDialog?.isShowing == true) return

        // The callback ends the flow when the user declines or settings can't be opened; other
        // results are ignored here, and the return from the settings screen is handled in
        // onActivityResult.
        enableSettingsDialog = LocationSettingPromptHelper
            .makeLocationSettingPromptDialog(
                fragment = this,
                requestCode = REQUEST_LOCATION_SETTINGS
            ) { result ->
                when (result) {
                    is LocationSettingsPromptDialogResult.PromptDenied,
                    is LocationSettingsPromptDialogResult.CannotOpenSettings -> locationDenied()
                    else -> Unit
                }
            }
        // Logs the prompt-shown analytics event, the same one sent before the permission request.
        currentLocationViewModel.onEnableLocationDialogShown()
        enableSettingsDialog?.show()
    }

    private fun handleLocationUpdate(geoPoint: GeoPoint) {
        // Converts the GeoPoint to the presentation model and lets the ViewModel emit
        // LocationReceived.
        currentLocationViewModel.onLocationReceived(
            location = CurrentLocation(
                latitude = geoPoint.latitude,
                longitude = geoPoint.longitude
            )
        )
    }

    private fun locationReceived(location: CurrentLocation) {
        locationListener?.onLocationReceived(location)
        // Cleared because popBackStack is asynchronous, so more updates may arrive before removal;
        // they then reach no one.
        locationListener = null
        requireFragmentManager().popBackStack()
    }

    private fun locationDenied() {
        // Every denial path ends here: the permission result via LocationDenied, the settings
        // prompt callback, and onActivityResult.
        locationListener?.onLocationDenied()
        requireFragmentManager().popBackStack()
    }
}
