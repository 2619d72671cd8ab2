/*
 * Backs a screen for choosing a map location to attach to a message. It checks permission, asks
 * the device for its location, looks up the address of the map centre once the map stops moving,
 * and runs a place search whose chosen result moves the map. The view sends input through the
 * controller methods, while the location provider and the address use case call back into this
 * class. All output goes through LiveData fields that the view observes. The search state decides
 * whether address results are shown or dropped.
 */
package kz.albevo.message.conversation.attach.location.presentation.viewmodel

import androidx.lifecycle.LiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.location.domain.UserLocationProvider
import kz.albevo.location.domain.UserLocationProviderCallback
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.location.domain.model.UserLocationProviderConfig
import kz.albevo.location.presentation.model.UserLocation
import kz.albevo.map.domain.getaddress.GetAddressPresenter
import kz.albevo.map.domain.getaddress.GetAddressUseCase
import kz.albevo.map.domain.model.LocationSearchResult
import kz.albevo.map.domain.search.SearchLocationUseCase
import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.message.conversation.attach.location.domain.AttachLocationRepository
import kz.albevo.message.conversation.attach.location.domain.GetSavedSearchQueriesUseCase
import kz.albevo.message.conversation.attach.location.presentation.model.AddressData
import kz.albevo.message.conversation.attach.location.presentation.model.AttachLocationNavigation
import kz.albevo.message.conversation.attach.location.presentation.model.AttachLocationSearchData
import kz.albevo.message.conversation.attach.location.presentation.model.AttachLocationSearchState
import kz.albevo.message.permissions.domain.PermissionRepository
import kz.albevo.permissions.request.PermissionResponse

/**
 * permissionKeys is checked with hasAnyPermission, so holding any one of them is enough.
 * defaultGeoPoint is the search centre until the map first moves.
 */
internal class AttachLocationViewModel(
    private val permissionRepository: PermissionRepository,
    private val userLocationProvider: UserLocationProvider,
    private val permissionKeys: List<String>,
    private val getAddressUseCase: GetAddressUseCase,
    private val searchLocationUseCase: SearchLocationUseCase,
    private val attachLocationRepository: AttachLocationRepository,
    private val getSavedSearchQueriesUseCase: GetSavedSearchQueriesUseCase,
    private val defaultGeoPoint: GeoPoint,
    messageConfigProvider: MessageConfigProvider,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    override val uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(),
    AttachLocationContract.ViewLiveData,
    AttachLocationContract.AttachLocationController,
    UserLocationProviderCallback,
    GetAddressPresenter {

    /**
     * Holds the latest delayed address request so that a newer map move can cancel it.
     */
    private var addressJob: Job? = null
    /**
     * Holds the latest search load so that a newer query can cancel it and stale results are never
     * assigned.
     */
    private var searchJob: Job? = null

    /**
     * Last map centre reported by onMapMove, or null before the first move.
     */
    private var selectedGeoPoint: GeoPoint? = null
    /**
     * Set only right before a location update is requested and cleared by the next
     * onLocationUpdate, so later periodic updates do not move the map again.
     */
    private var shouldGotoCurrentLocation: Boolean = false

    private val navigationLiveData = TorvilioMutableLiveData<AttachLocationNavigation>()
    private val locationLiveData = TorvilioMutableLiveData<UserLocation>()
    private val addressLiveData = TorvilioMutableLiveData<AddressData>()
    private val searchStateLiveData = TorvilioMutableLiveData<AttachLocationSearchState>()
    private val searchItemsLiveData = TorvilioMutableLiveData<List<AttachLocationSearchData>>()
    private val mapPositionLiveData = TorvilioMutableLiveData<GeoPoint>()
    private val geocoderEnabledLiveData = TorvilioMutableLiveData<Boolean>()

    /**
     * Read once at construction.
     */
    private val isYandexGeocoderEnabled: Boolean = messageConfigProvider.yandexGeocoderEnabled()

    /**
     * Stays -1 until the view reports its pin, and is sent with every location.
     */
    private var userLocationPinId: Int = UNSET_PIN_ID

    override fun getNavigationLiveData(): LiveData<AttachLocationNavigation> = navigationLiveData

    override fun getLocationLiveData(): LiveData<UserLocation> = locationLiveData

    override fun getAddressLiveData(): LiveData<AddressData> = addressLiveData

    override fun getSearchStateLiveData(): LiveData<AttachLocationSearchState> = searchStateLiveData

    override fun getSearchItemsLiveData(): LiveData<List<AttachLocationSearchData>> = searchItemsLiveData

    override fun getMapPositionLiveData(): LiveData<GeoPoint> = mapPositionLiveData

    override fun getGeocoderEnabledLiveData(): LiveData<Boolean> = geocoderEnabledLiveData

    /**
     * Without permission this returns quietly, unlike requestUserLocation, which would navigate to
     * the permission request.
     */
    override fun onStart() {
        geocoderEnabledLiveData.value = isYandexGeocoderEnabled
        if (!permissionRepository.hasAnyPermission(permissionKeys)) return
        requestUserLocation()
    }

    override fun onStop() {
        userLocationProvider.clear()
    }

    override fun onSendClick(geoPoint: GeoPoint) {
        navigationLiveData.value = AttachLocationNavigation.Finish(geoPoint)
    }

    override fun onGotoCurrentLocationClick() {
        requestUserLocation()
    }

    override fun onUserLocationPinCreate(pinId: Int) {
        userLocationPinId = pinId
    }

    /**
     * A denied response changes nothing.
     */
    override fun onPermissionRequestResult(response: PermissionResponse) {
        if (!response.isGranted) return
        requestUserLocation()
    }

    override fun onLocationUpdate(geoPoint: GeoPoint) {
        locationLiveData.value = UserLocation(
            geoPoint = geoPoint,
            shouldGotoCurrentLocation = shouldGotoCurrentLocation,
            pinId = userLocationPinId
        )
        shouldGotoCurrentLocation = false
    }

    /**
     * The point is stored even when the geocoder is off, because search still uses it as its
     * centre. Each move cancels the pending job, so only a position held for 800 ms is looked up.
     * For example, moves at 0, 300 and 500 ms lead to a single lookup of the 500 ms point at about
     * 1300 ms.
     */
    override fun onMapMove(geoPoint: GeoPoint) {
        selectedGeoPoint = geoPoint
        if (!isYandexGeocoderEnabled) return

        if (addressJob?.isActive == true) addressJob?.cancel()
        addressJob = launch(ioContext) {
            delay(GET_ADDRESS_DELAY_TIMEOUT_MILLIS)
            getAddressUseCase.execute(geoPoint = geoPoint, presenter = this@AttachLocationViewModel)
        }
    }

    /**
     * The use case calls back from inside the IO job, so the value is set in a new coroutine in
     * the view model's own scope. Results that arrive while search is shown are dropped.
     */
    override fun onGetAddressSuccess(address: String) {
        if (isSearchShown()) return
        launch {
            addressLiveData.value = AddressData.Address(address)
        }
    }

    override fun onGetAddressError(error: Exception) {
        if (isSearchShown()) return
        launch {
            addressLiveData.value = AddressData.Error
        }
    }

    /**
     * Opens search with empty text and loads the saved queries.
     */
    override fun onSearchFocused() {
        showSearch()
        loadList()
    }

    override fun onSearchCancelClick() {
        hideSearch()
    }

    /**
     * Back closes the search first and only finishes the screen, with no result, when search is
     * already hidden.
     */
    override fun onBackPressed() {
        if (isSearchShown()) {
            hideSearch()
            return
        }
        navigationLiveData.value = AttachLocationNavigation.FinishEmpty
    }

    /**
     * Null text is treated as empty, which loads saved queries instead of running a place search.
     */
    override fun onSearchTextChange(text: String?) {
        showSearchText(text.orEmpty())
        loadList(searchQuery = text.orEmpty())
    }

    /**
     * An empty query means the list holds saved queries, so a click only fills the search with
     * that name. Otherwise the item is a place result.
     */
    override fun onAdapterItemClick(item: AttachLocationSearchData) {
        if (getSearchQuery().isEmpty()) handleSavedSearchClick(item.name)
        else handleSearchClick(item)
    }

    private fun handleSavedSearchClick(name: String) {
        setSearchClicked(name)
    }

    /**
     * Saving runs on ioContext and is not awaited, so the search closes and the map moves at once.
     * A result without a geoPoint only closes the search.
     */
    private fun handleSearchClick(item: AttachLocationSearchData) {
        launch(ioContext) {
            attachLocationRepository.saveSearchQuery(query = item.name)
        }
        hideSearch()
        item.locationSearchResult?.geoPoint?.let { geoPoint ->
            moveMapToPosition(geoPoint)
        }
    }

    /**
     * Any state other than Shown, including Clicked, gives an empty query.
     */
    private fun getSearchQuery(): String {
        return (searchStateLiveData.value as? AttachLocationSearchState.Shown)?.searchText.orEmpty()
    }

    private fun moveMapToPosition(geoPoint: GeoPoint) {
        mapPositionLiveData.value = geoPoint
    }

    /**
     * The fetch runs on ioContext, and the assignment happens back in the launching context. A
     * cancelled job never assigns its items.
     */
    private fun loadList(searchQuery: String = "") {
        if (searchJob?.isActive == true) searchJob?.cancel()
        searchJob = launch {
            val items = withContext(ioContext) {
                getSearchItems(searchQuery)
            }
            searchItemsLiveData.value = items
        }
    }

    /**
     * Saved queries come back without delay. For text, the 800 ms delay works as a debounce,
     * because cancellation from loadList interrupts it. Before any map move, the search centres on
     * defaultGeoPoint.
     */
    private suspend fun getSearchItems(searchQuery: String): List<AttachLocationSearchData> {
        if (searchQuery.isEmpty())
            return getSavedSearchQueriesUseCase.execute().map(::mapAttachLocationSearchData)

        delay(SEARCH_LOCATION_DELAY_TIMEOUT_MILLIS)
        return searchLocationUseCase.execute(searchText = searchQuery, searchCenter = selectedGeoPoint ?: defaultGeoPoint)
            .map(::mapAttachLocationSearchData)
    }

    /**
     * The order is permission, provider setup, location-services check, and only then the flag and
     * the update. This way the flag is never left set when no update was requested.
     */
    private fun requestUserLocation() {
        if (!permissionRepository.hasAnyPermission(permissionKeys)) {
            navigationLiveData.value = AttachLocationNavigation.RequestPermission
            return
        }

        initUserLocationProvider()

        if (!userLocationProvider.isLocationEnabled()) {
            navigationLiveData.value = AttachLocationNavigation.EnableLocationInSettings
            return
        }

        shouldGotoCurrentLocation = true
        userLocationProvider.updateLocation()
    }

    /**
     * Initialises the provider only once, with a 5000 ms refresh time and this class as its
     * callback.
     */
    private fun initUserLocationProvider() {
        if (userLocationProvider.isInitialized()) return

        val initConfig = UserLocationProviderConfig(
            refreshTimeMillis = LOCATION_ENABLE_DURATION_MILLIS
        )
        userLocationProvider.init(
            config = initConfig,
            callback = this@AttachLocationViewModel
        )
    }

    private fun showSearch() {
        searchStateLiveData.value = AttachLocationSearchState.Shown()
    }

    private fun showSearchText(searchText: String) {
        searchStateLiveData.value = AttachLocationSearchState.Shown(searchText)
    }

    private fun setSearchClicked(searchText: String) {
        searchStateLiveData.value = AttachLocationSearchState.Clicked(searchText)
    }

    /**
     * Hidden carries the current address so the view can show it again, since address updates were
     * dropped while search was open. The result list is cleared as well.
     */
    private fun hideSearch() {
        val currentAddressData = addressLiveData.value
        searchStateLiveData.value = AttachLocationSearchState.Hidden(currentAddressData)
        searchItemsLiveData.value = emptyList()
    }

    private fun isSearchShown(): Boolean {
        return searchStateLiveData.value is AttachLocationSearchState.Shown
    }

    /**
     * Place results hide the search icon, turn a null address into an empty string and keep the
     * original result for its geoPoint.
     */
    private fun mapAttachLocationSearchData(value: LocationSearchResult): AttachLocationSearchData {
        return value.run {
            AttachLocationSearchData(
                name = name,
                isSearchIconVisible = false,
                address = address.orEmpty(),
                locationSearchResult = value
            )
        }
    }

    /**
     * Saved queries show the search icon and have no result, so clicking one cannot move the map.
     */
    private fun mapAttachLocationSearchData(value: String): AttachLocationSearchData {
        return AttachLocationSearchData(
            name = value,
            isSearchIconVisible = true,
            address = "",
            locationSearchResult = null
        )
    }

    /**
     * All durations are in milliseconds.
     */
    private companion object {
        private const val UNSET_PIN_ID = -1
        private const val LOCATION_ENABLE_DURATION_MILLIS = 5000L
        private const val GET_ADDRESS_DELAY_TIMEOUT_MILLIS = 800L
        private const val SEARCH_LOCATION_DELAY_TIMEOUT_MILLIS = 800L
    }
}
