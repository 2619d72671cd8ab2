/*
 * Drives a map screen for picking an address. Starting coordinates come either from edit data or
 * from GetCoordinatesUseCase, which reports back through this class's Presenter callbacks, and all
 * map state reaches the view through LiveData. View events such as zoom, compass, tap and location
 * become camera moves and analytics events. "Next" either saves the coordinates and emits forward
 * navigation or, in edit mode, publishes an edit result. Work launched on ioDispatcher, and the
 * Presenter callbacks, use postValue, while the view event handlers set values directly.
 */
package kz.dalbebex.post.presentation.address

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.presentation.model.LocationGeoPoint
import kz.dalbebex.post.domain.address.DeleteSavedCoordinatesUseCase
import kz.dalbebex.post.domain.address.GetCoordinatesUseCase
import kz.dalbebex.post.domain.address.SaveCoordinatesUseCase
import kz.dalbebex.post.domain.model.Address
import kz.dalbebex.post.domain.model.Coordinates
import kz.dalbebex.post.presentation.address.model.MoveCameraPositionData
import kz.dalbebex.post.presentation.model.Navigation
import kz.dalbebex.utils.Event

private const val GEO_EVENT_SCREEN = "geo"
private const val ZERO_AZIMUTH = 0f
private const val MAP_EVENT_SCREEN = "map"
/**
 * Fallback coordinates, used only when edit data has no latitude or longitude.
 */
private const val KZ_LAT = 51.17
private const val KZ_LON = 77.44
const val NO_ROTATION = 0f

internal class AddressMapViewModel(
    private val getCoordinatesUseCase: GetCoordinatesUseCase,
    private val saveCoordinatesUseCase: SaveCoordinatesUseCase,
    private val deleteSavedCoordinatesUseCase: DeleteSavedCoordinatesUseCase,
    private val createAdvertEventLogger: CreateAdvertEventLogger,
    private val isFromEdit: Boolean = false,
    private val dataForEdit: AddressMapEditData?,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel(), GetCoordinatesUseCase.Presenter {

    /**
     * The Boolean is false for a normal load and for edit data, and true when the coordinates came
     * through handleError.
     */
    private val _coordinates = MutableLiveData<Pair<Coordinates, Boolean>>()
    private val _userTapCoordinates = MutableLiveData<Coordinates>()
    private val _address = MutableLiveData<Address>()
    private val _navigation = MutableLiveData<Event<Navigation>>()
    private val _cameraPositionLiveData = MutableLiveData<Event<MoveCameraPositionData>>()
    private val _compassRotationLiveData = MutableLiveData<Float>()
    private val _progressBarLiveData = MutableLiveData<Boolean>()
    private val _pinError = MutableLiveData<Boolean>()
    private val _userLocationLayerToggleLiveData = MutableLiveData<Boolean>()
    private val _editResultLiveData = MutableLiveData<AddressMapEditResultData>()

    val coordinates: LiveData<Pair<Coordinates, Boolean>> = _coordinates
    val userTapCoordinates: LiveData<Coordinates> = _userTapCoordinates
    val address: LiveData<Address> = _address
    val navigation: LiveData<Event<Navigation>> = _navigation
    val cameraPositionLiveData: LiveData<Event<MoveCameraPositionData>> = _cameraPositionLiveData
    val compassRotationLiveData: LiveData<Float> = _compassRotationLiveData
    val progressBarLiveData: LiveData<Boolean> = _progressBarLiveData
    val pinError: LiveData<Boolean> = _pinError
    val userLocationLayerToggleLiveData: LiveData<Boolean> = _userLocationLayerToggleLiveData
    val editResultLiveData: LiveData<AddressMapEditResultData> = _editResultLiveData

    /**
     * Edit mode never calls the use case. Otherwise the progress bar is shown first and is hidden
     * only by handleCoordinates or handleError.
     */
    init {
        if (isFromEdit) {
            // When dataForEdit is null this posts nothing, so coordinates, address and the
            // progress bar stay unset.
            setInitialCoordinatesForEdit()
        } else {
            viewModelScope.launch(ioDispatcher) {
                _progressBarLiveData.postValue(true)
                getCoordinatesUseCase(this@AddressMapViewModel)
            }
        }
    }

    fun onLocationButtonClicked() {
        createAdvertEventLogger.sendLocationClickEvent()
    }

    /**
     * Keeps lat, lng and azimuth and raises zoom by one, for example 12 to 13, as an animated
     * move. There is no upper bound here.
     */
    fun onZoomInClicked(azimuth: Float, currentGeoPoint: GeoPoint) {
        val newPoint = GeoPoint(
            lat = currentGeoPoint.lat,
            lng = currentGeoPoint.lng,
            zoom = currentGeoPoint.zoom.inc()
        )
        _cameraPositionLiveData.value = Event(MoveCameraPositionData(newPoint, azimuth, true))
    }

    /**
     * Lowers zoom by one, for example 12 to 11, with the same animated move and no lower bound
     * here.
     */
    fun onZoomOutClicked(azimuth: Float, currentGeoPoint: GeoPoint) {
        val newPoint = GeoPoint(
            lat = currentGeoPoint.lat,
            lng = currentGeoPoint.lng,
            zoom = currentGeoPoint.zoom.dec()
        )
        _cameraPositionLiveData.value = Event(MoveCameraPositionData(newPoint, azimuth, true))
    }

    /**
     * Turns both the camera and the compass indicator back to NO_ROTATION and keeps the current
     * position.
     */
    fun onCompassClicked(currentGeoPoint: GeoPoint) {
        _cameraPositionLiveData.value = Event(MoveCameraPositionData(currentGeoPoint, NO_ROTATION, true))
        _compassRotationLiveData.value = NO_ROTATION
    }

    fun onCameraMoved(azimuth: Float) {
        _compassRotationLiveData.value = azimuth
    }

    /**
     * Logs the back event under the "geo" screen and clears saved coordinates in the background.
     * Closing the screen is left to the caller.
     */
    fun onBackPressed() {
        createAdvertEventLogger.sendBackClickEvent(GEO_EVENT_SCREEN)
        viewModelScope.launch(ioDispatcher) { deleteSavedCoordinatesUseCase.execute() }
    }

    fun onResetPinClicked() {
        // Setting the same pair again makes LiveData dispatch it to observers once more, so the
        // pin goes back to the loaded spot. If nothing is loaded yet, tap coordinates become null.
        _coordinates.value?.let { _coordinates.value = it }
        _userTapCoordinates.value = _coordinates.value?.first
    }

    /**
     * A null lat or lon means no pin is placed. In edit mode no analytics event is sent and
     * nothing is saved.
     */
    fun onNextClicked(lat: Double?, lon: Double?, zoom: Float) {
        if (isFromEdit) {
            handleEditResultParams(lat, lon, zoom)
        } else {
            createAdvertEventLogger.sendNextButtonClickEvent(GEO_EVENT_SCREEN)
            if (lat == null || lon == null) {
                _pinError.value = true
            } else {
                // Navigation is posted only after saveNewCoordinates returns in the same
                // coroutine, so the next screen sees the saved values.
                viewModelScope.launch(ioDispatcher) {
                    saveCoordinatesUseCase.saveNewCoordinates(lat, lon, zoom)
                    _navigation.postValue(Event(Navigation.Forward()))
                }
            }
        }
    }

    /**
     * A tap counts as a placed pin, so any earlier pin error is cleared.
     */
    fun onMapTap(coordinates: Coordinates) {
        _userTapCoordinates.value = coordinates
        _pinError.value = false
    }

    /**
     * The camera moves without animation here, unlike the zoom and compass moves, which animate.
     */
    fun onLocationReceived(azimuth: Float, locationGeoPoint: LocationGeoPoint) {
        createAdvertEventLogger.sendLocationReceivedEvent(
            latitude = locationGeoPoint.geoPoint.lat.toString(),
            longitude = locationGeoPoint.geoPoint.lng.toString()
        )
        _cameraPositionLiveData.value = Event(
            MoveCameraPositionData(
                geoPoint = locationGeoPoint.geoPoint,
                azimuth = azimuth,
                isAnimated = false
            )
        )
        // Only ever asks for the user location layer to be switched on, and only while it is off.
        // False is never posted here.
        if (locationGeoPoint.isUserLocationLayerEnabled.not()) {
            _userLocationLayerToggleLiveData.value = true
        }
    }

    fun onLocationDenied() {
        createAdvertEventLogger.sendPermissionDeniedEvent(MAP_EVENT_SCREEN)
    }

    /**
     * Only sends analytics, with every coordinate sent as a string.
     */
    fun onCameraPositionChanged(
        latBefore: Double,
        lonBefore: Double,
        latAfter: Double,
        lonAfter: Double,
        geoPointOrigin: String,
        isGeoPointTooFar: Boolean
    ) {
        createAdvertEventLogger.sendGeoChangeClickEvent(
            latBefore = latBefore.toString(),
            lonBefore = lonBefore.toString(),
            latAfter = latAfter.toString(),
            lonAfter = lonAfter.toString(),
            geoPointOrigin = geoPointOrigin,
            isGeoPointTooFar = isGeoPointTooFar
        )
    }

    /**
     * Called from the coroutine launched in init on ioDispatcher, hence postValue. The initial
     * coordinates are saved before they are published.
     */
    override fun handleCoordinates(coordinates: Coordinates) {
        saveCoordinatesUseCase.saveInitialCoordinates(coordinates.latitude, coordinates.longitude)
        _coordinates.postValue(Pair(coordinates, false))
        _progressBarLiveData.postValue(false)
    }

    override fun handleAddress(address: Address) {
        _address.postValue(address)
    }

    /**
     * On failure the use case still supplies coordinates. They are saved and published with the
     * flag set to true, and the pin error is raised.
     */
    override fun handleError(coordinates: Coordinates) {
        saveCoordinatesUseCase.saveInitialCoordinates(coordinates.latitude, coordinates.longitude)
        _coordinates.postValue(Pair(coordinates, true))
        _pinError.postValue(true)
        _progressBarLiveData.postValue(false)
    }

    private fun setInitialCoordinatesForEdit() {
        if (dataForEdit == null) return
        // The address is set synchronously, but the coordinates are posted, so observers can
        // receive the address first. Edit coordinates are always marked as not exact.
        _address.value = Address(dataForEdit.city, dataForEdit.streetName, dataForEdit.streetNumber)
        _coordinates.postValue(
            Pair(
                Coordinates(
                    dataForEdit.latitude ?: KZ_LAT,
                    dataForEdit.longitude ?: KZ_LON,
                    dataForEdit.zoom,
                    isExactAddress = false
                ),
                false
            )
        )
        _progressBarLiveData.postValue(false)
    }

    private fun handleEditResultParams(lat: Double?, lng: Double?, zoom: Float) {
        if (lat == null || lng == null) {
            _pinError.value = true
        } else {
            // Zoom is cut toward zero, for example 14.8f becomes 14.
            _editResultLiveData.value = AddressMapEditResultData(lat, lng, zoom.toInt())
        }
    }

}
