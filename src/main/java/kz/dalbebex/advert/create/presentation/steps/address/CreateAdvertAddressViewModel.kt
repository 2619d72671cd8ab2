/*
 * Backs the address step of advert creation: most address state lives in createAdvertInteractor
 * and is only re-exposed here as LiveData, while this class keeps its own LiveData for errors,
 * street suggestions, the map marker and a complex location. User actions such as a house number
 * change, a street choice, a user-picked region or a complex without a location all end in
 * requestMapObjectPointWithDelay. That method debounces, geocodes the selected region and address,
 * and hands the found point to the interactor as not set by the map. Map geometry is saved on map
 * init and cleaned up in onCleared.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.CreateAdvertInteractor
import kz.dalbebex.advert.create.domain.RequestMapDataInteractor
import kz.dalbebex.advert.create.domain.model.ComplexLocation
import kz.dalbebex.advert.create.domain.model.Street
import kz.dalbebex.advert.create.domain.repository.SearchMapObjectPointRepository
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.MapGeometry
import kz.dalbebex.objects.Region
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event

/**
 * Debounce window in milliseconds. Each new lookup request inside this window cancels the previous
 * one, so only the last request in a burst reaches the search.
 */
private const val OBJECT_POINT_DELAY = 500L

class CreateAdvertAddressViewModel(
    private val resourceManager: ResourceManager,
    private val createAdvertInteractor: CreateAdvertInteractor,
    private val requestMapDataInteractor: RequestMapDataInteractor,
    private val searchMapObjectPointRepository: SearchMapObjectPointRepository,
    private val contextProvider: CoroutineContextProvider
) : CoroutineViewModel(Dispatchers.Main) {

    /**
     * Pending debounced lookup. It is replaced on every request so that at most one lookup waits
     * at a time.
     */
    private var objectPointDelayJob: Job? = null
    private var suggestStreetsDelayJob: Job? = null

    /**
     * Wrapped in Event so an observer handles each requested region once. It is set with postValue
     * because requestRegionById produces it on the IO context.
     */
    val requestedRegionLiveData = MutableLiveData<Event<RegionParameter>>()

    private val _errorMessageLiveData = TorvilioMutableLiveData<String>()
    private val _mapPointObjectLiveData = TorvilioMutableLiveData<GeoPoint>()
    private val _suggestedStreetsLiveData = TorvilioMutableLiveData<List<Street>>()
    private val _errorMapDataLoadingLiveData = TorvilioMutableLiveData<Exception>()
    private val _addedMarker = TorvilioMutableLiveData<GeoPoint>()
    private val _loadingLiveData = TorvilioMutableLiveData<Boolean>()
    private val _complexLocationLiveData = TorvilioMutableLiveData<ComplexLocation?>()

    /**
     * Drops the geometry stored by onMapInitialized once this screen's ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        searchMapObjectPointRepository.cleanMapGeometry()
    }

    /**
     * These getters return the interactor's own LiveData, so the interactor owns this state and
     * this class adds no copy of it.
     */
    val addressParametersLiveData: LiveData<Map<String, CreateAdvertParameter<String>>>
        get() = createAdvertInteractor.addressParametersLiveData

    val dynamicRequiredParamsLiveData: LiveData<Map<String, Boolean>>
        get() = createAdvertInteractor.dynamicRequiredParamsLiveData

    val regionLiveData: LiveData<RegionParameter>
        get() = createAdvertInteractor.regionLiveData

    val isEditModeLiveData: LiveData<Boolean>
        get() = createAdvertInteractor.isEditModeLiveData

    val errorMessageLiveData: LiveData<String>
        get() = _errorMessageLiveData

    val isRegionEditableLiveData: LiveData<Boolean>
        get() = createAdvertInteractor.isRegionEditableLiveData

    val complexLiveData: LiveData<Complex>
        get() = createAdvertInteractor.complexLiveData

    val streetLiveData: LiveData<String>
        get() = createAdvertInteractor.streetLiveData

    val suggestedStreetsLiveData: LiveData<List<Street>>
        get() = _suggestedStreetsLiveData

    val errorMapDataLoadingLiveData: LiveData<Exception>
        get() = _errorMapDataLoadingLiveData

    val houseNumberLiveData: LiveData<String>
        get() = createAdvertInteractor.houseNumberLiveData

    val cornerStreetLiveData: LiveData<String>
        get() = createAdvertInteractor.cornerStreetLiveData

    val addedMarker: LiveData<GeoPoint>
        get() = _addedMarker

    val loadingLiveData: LiveData<Boolean>
        get() = _loadingLiveData

    val complexEnabledLiveData: LiveData<Boolean>
        get() = createAdvertInteractor.complexEnabledLiveData

    val mapPointObjectLiveData: LiveData<GeoPoint>
        get() = _mapPointObjectLiveData

    val selectedPointLiveData: LiveData<GeoPoint>
        get() = createAdvertInteractor.selectedPointLiveData

    val complexLocationLiveData: LiveData<ComplexLocation?>
        get() = _complexLocationLiveData

    fun onStart() {
        createAdvertInteractor.handleComplexEnabled()
    }

    fun onMapInitialized(mapGeometry: MapGeometry) {
        searchMapObjectPointRepository.saveMapGeometry(mapGeometry)
    }

    fun onMapAvailabilityChanged(isMapAvailable: Boolean) {
        createAdvertInteractor.setMapAvailability(isMapAvailable)
    }

    fun onRegionSelected(parameter: CreateAdvertParameter<String>) {
        createAdvertInteractor.updateRegionParameter(parameter)
    }

    /**
     * Every form value goes to updateRegionParameter. Only the house number key also starts a new
     * map point lookup.
     */
    fun onFormValueChange(parameter: CreateAdvertParameter<String>) {
        createAdvertInteractor.updateRegionParameter(parameter)

        when (parameter.key) {
            "map.house_num" -> requestMapObjectPointWithDelay()
        }
    }

    /**
     * If the interactor finds no region for the id, the coroutine ends without emitting anything.
     */
    fun requestRegionById(id: String, selectedByUser: Boolean) {
        launch(contextProvider.io) {
            val regionParameter = createAdvertInteractor
                .getRegionById(id, selectedByUser)
                ?: return@launch

            requestedRegionLiveData.postValue(Event(regionParameter))
        }
    }

    /**
     * Returns the Job so the caller can wait on or cancel the load. When there is no location, the
     * address is geocoded instead. Null is still published so observers see that no complex
     * location exists.
     */
    fun loadComplexLocationById(complexId: String): Job {
        return launch {
            val location = withContext(contextProvider.io) {
                createAdvertInteractor.getComplexLocationById(complexId)
            }
            if (location == null) requestMapObjectPointWithDelay()
            _complexLocationLiveData.value = location
        }
    }

    /**
     * Coordinates are fetched on IO, then the parameter is rebuilt with the resolved region,
     * keeping the parent ids and the selectedByUser flag.
     */
    fun onRegionSelected(regionParameter: RegionParameter) {
        launch {
            val region = withContext(contextProvider.io) {
                requestMapDataInteractor.getRegionWithCoordinates(regionParameter.region)
            }

            val requestRegionParameter = RegionParameter(
                region = region,
                regionParentIds = regionParameter.regionParentIds,
                selectedByUser = regionParameter.selectedByUser
            )

            createAdvertInteractor.onRegionSelected(requestRegionParameter)

            // The lookup runs only for a region picked by the user, so a region set in code does
            // not replace the point. The lookup reads the region from the interactor, so it runs
            // after onRegionSelected above.
            if (regionParameter.selectedByUser) {
                requestMapObjectPointWithDelay()
            }
        }
    }

    fun onComplexSelected(complex: Complex?) {
        createAdvertInteractor.onComplexSelected(complex)
    }

    fun onStreetSelected(street: String) {
        createAdvertInteractor.onStreetSelected(street)
    }

    fun onHouseNumberSelected(houseNumber: String) {
        createAdvertInteractor.onHouseNumberSelected(houseNumber)
    }

    fun onCornerStreetSelected(cornerStreet: String) {
        createAdvertInteractor.onCornerStreetSelected(cornerStreet)
    }

    fun onGeoPointSelected(geoPoint: GeoPoint?, isSetByMap: Boolean) {
        createAdvertInteractor.onGeoPointSelected(geoPoint, isSetByMap)
    }

    /**
     * setValue requires the main thread, so callers must deliver map callbacks there.
     */
    fun onMapLoaded(geoPoint: GeoPoint) {
        _addedMarker.setValue(geoPoint)
    }

    /**
     * The street is saved before any check. An invalid name clears the suggestion list and stops
     * here, and only a valid name triggers a lookup.
     */
    fun onAutoCompleteFormValueChanged(street: Street) {
        val streetName = street.name
        requestMapDataInteractor.saveSelectedStreetWithDescription(street)

        clearSuggestStreetField(streetName)

        if (!requestMapDataInteractor.isValidStreet(street.name)) {
            return
        }

        requestMapObjectPointWithDelay()
    }

    /**
     * A clicked suggestion is taken as chosen, so it skips the name check and goes straight to the
     * lookup.
     */
    fun onAutoCompleteFormValueItemClicked(street: Street) {
        requestMapDataInteractor.saveSelectedStreetWithDescription(street)
        requestMapObjectPointWithDelay()
    }

    /**
     * With no region chosen, the user gets the select_region message and nothing else changes.
     * Otherwise the current selected point is emitted, and it may be null.
     */
    fun onMapClicked() {
        val region = getRegion()
        if (region == null) {
            _errorMessageLiveData.setValue(
                resourceManager.getString(R.string.select_region)
            )
            return
        }

        requestMapDataInteractor.setGeoPoint(true)
        _mapPointObjectLiveData.setValue(getGeoPoint())
    }

    /**
     * Null when the interactor holds no region parameter yet, or its region is null.
     */
    private fun getRegion(): Region? = createAdvertInteractor.regionLiveData.value?.region

    private fun getGeoPoint() = createAdvertInteractor.selectedPointLiveData.value

    /**
     * A null name is checked as an empty string.
     */
    private fun clearSuggestStreetField(streetName: String?) {
        if (!requestMapDataInteractor.isValidStreet(streetName.orEmpty())) {
            _suggestedStreetsLiveData.value = emptyList()
        }
    }

    /**
     * Without a region the method returns early and leaves any pending job running. For example,
     * with calls at 0 ms and 300 ms, the first job is cancelled and only the second searches, at
     * 800 ms.
     */
    private fun requestMapObjectPointWithDelay() {
        val region = getRegion() ?: return

        objectPointDelayJob?.cancel()
        objectPointDelayJob = launch(contextProvider.main) {
            // Debounce: a newer request cancels this job during the wait
            delay(OBJECT_POINT_DELAY)

            // Only the full region name is fetched on IO. searchMapPoint runs on the main context.
            val fullRegionName = withContext(contextProvider.io) {
                requestMapDataInteractor.getFullSelectedRegion(region)
            }

            val geoPoint = requestMapDataInteractor.searchMapPoint(region, fullRegionName)
                .result

            // If the search finds no point, the current selection stays. A found point is passed
            // with false to mark it as not chosen on the map.
            geoPoint?.let {
                createAdvertInteractor.onGeoPointSelected(it, false)
            }
        }
    }
}
