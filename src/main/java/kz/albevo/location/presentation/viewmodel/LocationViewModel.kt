/*
 * Drives a map location screen by showing a starting point and its address, asking for the
 * device's location when permission and location services allow, and publishing each result
 * through LiveData the screen observes. Screen events arrive through the LocationController
 * methods, and the location provider reports back through onLocationUpdate. requestUserLocation is
 * the shared gate for the go-to-current-location tap, a granted permission and onStart; it emits a
 * navigation event instead of a location when permission or location services are missing.
 */
package kz.albevo.location.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.location.domain.UserLocationProvider
import kz.albevo.location.domain.UserLocationProviderCallback
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.location.domain.model.UserLocationProviderConfig
import kz.albevo.location.presentation.model.LocationData
import kz.albevo.location.presentation.model.LocationNavigation
import kz.albevo.location.presentation.model.UserLocation
import kz.albevo.map.domain.getaddress.GetAddressUseCase
import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.message.permissions.domain.PermissionRepository
import kz.albevo.permissions.request.PermissionResponse

internal class LocationViewModel(
    private val permissionRepository: PermissionRepository,
    private val userLocationProvider: UserLocationProvider,
    private val permissionKeys: List<String>,
    private val getAddressUseCase: GetAddressUseCase,
    messageConfigProvider: MessageConfigProvider,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    override val uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(),
    LocationContract.ViewLiveData,
    LocationContract.LocationController,
    UserLocationProviderCallback {

    private val mutableNavigationLiveData: MutableLiveData<LocationNavigation> = TorvilioMutableLiveData()
    private val mutableLocationLiveData: MutableLiveData<UserLocation> = TorvilioMutableLiveData()
    private val mutableGeoPointLiveData: MutableLiveData<GeoPoint> = TorvilioMutableLiveData()
    private val mutableAddressLiveData: MutableLiveData<LocationData> = TorvilioMutableLiveData()
    private val mutableAddressClickLiveData: MutableLiveData<LocationData> = TorvilioMutableLiveData()
    private val mutableGeocoderEnabledLiveData: MutableLiveData<Boolean> = TorvilioMutableLiveData()

    /**
     * Read once at construction; it sets the flag the screen receives in onStart and decides
     * whether showAddress calls the geocoder.
     */
    private val isYandexGeocoderEnabled = messageConfigProvider.yandexGeocoderEnabled()

    /**
     * Stays -1 until the screen reports a pin through onUserLocationPinCreate, and is copied into
     * every UserLocation.
     */
    private var userLocationPinId = -1

    /**
     * Set to true just before a location request, so only the first update that follows asks the
     * screen to go to the user's position.
     */
    private var shouldGotoCurrentLocation = false

    override val navigationLiveData: LiveData<LocationNavigation>
        get() = mutableNavigationLiveData
    override val locationLiveData: LiveData<UserLocation>
        get() = mutableLocationLiveData
    override val geoPointLiveData: LiveData<GeoPoint>
        get() = mutableGeoPointLiveData
    override val addressLiveData: LiveData<LocationData>
        get() = mutableAddressLiveData
    override val addressClickLiveData: LiveData<LocationData>
        get() = mutableAddressClickLiveData
    override val geocoderEnabledLiveData: LiveData<Boolean>
        get() = mutableGeocoderEnabledLiveData

    override fun onStart(geoPoint: GeoPoint) {
        mutableGeocoderEnabledLiveData.value = isYandexGeocoderEnabled
        mutableGeoPointLiveData.value = geoPoint
        showAddress(geoPoint)
        // Unlike requestUserLocation, a missing permission here asks for nothing; the screen keeps
        // the passed point until the user taps go-to-current-location.
        if (!permissionRepository.hasAnyPermission(permissionKeys)) {
            return
        }
        requestUserLocation()
    }

    override fun onGotoCurrentLocationClick() {
        requestUserLocation()
    }

    override fun onUserLocationPinCreate(pinId: Int) {
        userLocationPinId = pinId
    }

    override fun onStop() {
        userLocationProvider.clear()
    }

    override fun onBackClick() {
        mutableNavigationLiveData.value = LocationNavigation.Finish
    }

    override fun onAddressClick() {
        // Re-emits whatever address is shown now, coordinates or geocoded text; before onStart has
        // set one, the click does nothing.
        mutableAddressLiveData.value?.let { mutableAddressClickLiveData.value = it }
    }

    // region PermissionRequestListener

    override fun onPermissionRequestResult(response: PermissionResponse) {
        // A denied response is ignored; a granted one goes through requestUserLocation, which
        // checks the repository again.
        if (!response.isGranted) {
            return
        }
        requestUserLocation()
    }

    // endregion

    // region UserLocationProviderCallback
    override fun onLocationUpdate(geoPoint: GeoPoint) {
        mutableLocationLiveData.value =
            UserLocation(geoPoint, shouldGotoCurrentLocation, userLocationPinId)
        // Clearing after the emit means later updates carry false until the next request sets the
        // flag again.
        shouldGotoCurrentLocation = false
    }
    // endregion

    private fun requestUserLocation(){
        if (!permissionRepository.hasAnyPermission(permissionKeys)) {
            mutableNavigationLiveData.value = LocationNavigation.RequestPermission
            return
        }

        initUserLocationProvider()

        if (!userLocationProvider.isLocationEnabled()) {
            mutableNavigationLiveData.value = LocationNavigation.EnableLocationInSettings
            return
        }

        shouldGotoCurrentLocation = true
        userLocationProvider.updateLocation()
    }

    private fun initUserLocationProvider(){
        // Initializes the provider only once, with a 5000 ms refresh period and this view model as
        // the callback that receives onLocationUpdate.
        if (userLocationProvider.isInitialized()) {
            return
        }
        val config = UserLocationProviderConfig(
            refreshTimeMillis = REFRESH_USER_LOCATION_PERIOD_MS
        )
        userLocationProvider.init(config, this)
    }

    // Shows the raw coordinates first, then replaces them with the geocoded address if one is found
    private fun showAddress(geoPoint: GeoPoint) {
        // Locale.ENGLISH keeps the decimal separator a dot in every device locale; latitude
        // 43.2389 and longitude 76.8897 become "43.238900, 76.889700".
        mutableAddressLiveData.value =
            LocationData.CoordinatesData(
                String.format(
                    Locale.ENGLISH,
                    ADDRESS_COORDINATES_FORMAT,
                    geoPoint.latitude,
                    geoPoint.longitude
                )
            )
        if (!isYandexGeocoderEnabled)
            return
        // The geocoder call runs on ioContext, and its result is written back in the launching
        // coroutine after withContext returns.
        launch {
            val address = withContext(ioContext) {
                getAddressUseCase.execute(geoPoint)
            }
            // A null or empty result leaves the coordinate text in place.
            if (address.isNullOrEmpty()) return@launch
            mutableAddressLiveData.value = LocationData.AddressData(address)
        }
    }
}

private const val ADDRESS_COORDINATES_FORMAT = "%.6f, %.6f"

private const val REFRESH_USER_LOCATION_PERIOD_MS = 5000L
