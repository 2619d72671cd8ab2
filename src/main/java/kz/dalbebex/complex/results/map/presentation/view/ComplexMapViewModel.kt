/*
 * Drives the complex search map screen: each public call either launches a coroutine on the main
 * context, moves repository work onto the io context and publishes the outcome through a matching
 * pair of LiveData fields, or forwards a user action to the event handler or the list observable.
 * The saved complex search query parameters in searchComplexQueryRepository are the shared state.
 * They are merged with the map position into cluster requests, counted for the filter badge, and
 * read for the starting camera point. The view model subscribes to drawingPointsClearObserver on
 * creation and unsubscribes in onCleared, so clear signals reach it only during its lifetime.
 */
package kz.dalbebex.complex.results.map.presentation.view

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.advert.map.domain.LoadCrimeIncidentsUseCase
import kz.dalbebex.complex.domain.ComplexSearchRepository
import kz.dalbebex.complex.domain.model.ComplexClusterViewData
import kz.dalbebex.complex.domain.model.ComplexMap
import kz.dalbebex.complex.results.map.presentation.ComplexMapEventHandler
import kz.dalbebex.complex.results.presentation.model.ComplexListAction
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.model.LocationGeoPoint
import kz.dalbebex.objects.crime.CrimeIncident
import kz.dalbebex.post.presentation.address.model.MoveCameraPositionData
import kz.dalbebex.search.results.map.domain.SearchMapRepository
import kz.dalbebex.searchcomplex.data.query.model.ComplexSearchQueryParameter
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer

/**
 * Used by getRegionId when the saved parameters hold no regionAlias entry.
 */
private const val DEFAULT_REGION_ID = "1"

/**
 * 0.0 marks a coordinate missing from the saved filters. A parsed 0.0 is treated the same way, so
 * a saved point on the equator or prime meridian gives no filter point.
 */
private const val UNDEFINED_LAT: Double = 0.0
private const val UNDEFINED_LON: Double = 0.0

class ComplexMapViewModel(
    internal val complexSearchRepository: ComplexSearchRepository,
    private val searchComplexQueryRepository: SearchComplexQueryRepository,
    private val loadCrimeIncidentsUseCase: LoadCrimeIncidentsUseCase,
    private val searchMapRepository: SearchMapRepository,
    private val drawingPointsClearObserver: Observable<Unit>,
    private val complexSearchParamsUpdateObservable: Observable<ComplexListAction>,
    private val complexMapEventHandler: ComplexMapEventHandler,
    private val coroutineContextProvider: CoroutineContextProvider
) : CoroutineViewModel(coroutineContextProvider.main),
    LoadCrimeIncidentsUseCase.Presenter,
    LifecycleObserver,
    Observer<Unit> {

    val isLoadingClustersLiveData: LiveData<Boolean> get() = _isLoadingClustersLiveData
    val isLoadingComplexLiveData: LiveData<Boolean> get() = _isLoadingComplexLiveData
    val loadErrorLiveData: LiveData<Throwable> get() = _loadErrorLiveData
    val clustersLiveData: LiveData<List<ComplexClusterViewData>> get() = _clustersLiveData
    val complexLiveData: LiveData<ComplexMap> get() = _complexLiveData
    val mapRegionLiveData: LiveData<GeoPoint> get() = _mapRegionLiveData
    val crimeIncidentLiveData: LiveData<List<CrimeIncident>> get() = _crimeIncidentLiveData
    val movingCameraPositionLiveData: LiveData<GeoPoint> get() = _movingCameraPositionLiveData
    val userLocationLayerToggleLiveData: LiveData<Boolean> get() = _userLocationLayerToggleLiveData
    val filterBadgeCounterLiveData: LiveData<Int> get() = _filterBadgeCounterLiveData
    val drawingPointsLiveData: LiveData<List<PointViewData>> get() = _drawingPointsLiveData
    val drawingPointsClearLiveData: LiveData<Unit> get() = _drawingPointsClearLiveData
    val cameraPositionLiveData: LiveData<MoveCameraPositionData> get() = _cameraPositionLiveData

    private val _isLoadingClustersLiveData = MutableLiveData<Boolean>()
    private val _isLoadingComplexLiveData = MutableLiveData<Boolean>()
    private val _loadErrorLiveData = MutableLiveData<Throwable>()
    private val _clustersLiveData = MutableLiveData<List<ComplexClusterViewData>>()
    private val _complexLiveData = MutableLiveData<ComplexMap>()
    private val _mapRegionLiveData = MutableLiveData<GeoPoint>()
    private val _crimeIncidentLiveData = MutableLiveData<List<CrimeIncident>>()
    private val _movingCameraPositionLiveData = TorvilioMutableLiveData<GeoPoint>()
    private val _userLocationLayerToggleLiveData = TorvilioMutableLiveData<Boolean>()
    private val _filterBadgeCounterLiveData = TorvilioMutableLiveData<Int>()
    private val _drawingPointsLiveData = MutableLiveData<List<PointViewData>>()
    private val _drawingPointsClearLiveData = MutableLiveData<Unit>()
    private val _cameraPositionLiveData = MutableLiveData<MoveCameraPositionData>()

    /**
     * Bounds of the last crime incident request. They are recorded before the load runs, so a
     * repeat call with equal bounds re-emits the current list instead of starting another load.
     */
    private var crimeIncidentsArgs: LoadCrimeIncidentsUseCase.Args? = null

    init {
        // Clear signals arrive in notify; the matching unsubscribe is in onCleared.
        drawingPointsClearObserver.subscribe(this)
        complexMapEventHandler.sendMapViewEvent()
    }

    override fun onCleared() {
        super.onCleared()
        drawingPointsClearObserver.unsubscribe(this)
    }

    override fun handleCrimeIncidentsResult(result: Response<List<CrimeIncident>, Exception>) {
        // The use case calls this from the Dispatchers.IO coroutine, hence postValue. An error
        // result leaves the current incident list unchanged.
        result.getOrNull()?.let(_crimeIncidentLiveData::postValue)
    }

    override fun notify(data: Unit) {
        // launch uses the scope built on coroutineContextProvider.main, where assigning
        // LiveData.value is allowed.
        launch {
            _drawingPointsClearLiveData.value = data
        }
    }

    /**
     * Chooses what the map shows first. Saved drawing points win when present; otherwise the
     * region from the saved regionAlias is loaded, defaulting to DEFAULT_REGION_ID.
     */
    fun loadClustersByRegion() {
        launch {
            val drawingPoints = searchComplexQueryRepository.getDrawingPoints()

            if (drawingPoints.isNullOrEmpty()) {
                val queryParamsList = searchComplexQueryRepository.getComplexSearchQueryParameters()
                val regionId = getRegionId(queryParamsList)

                loadRegion(regionId)
            } else {
                _drawingPointsLiveData.value = drawingPoints
            }
        }
    }

    /**
     * A camera point saved in the filters takes precedence over the region's own lat, lon and
     * zoom. A failed response returns without touching the map region.
     */
    private suspend fun loadRegion(regionId: String) {
        val response = withContext(coroutineContextProvider.io) {
            searchMapRepository.loadRegion(regionId)
        }

        if (!response.isSuccess) return
        _mapRegionLiveData.value =
            getGeoPointFromFilters() ?: response.result?.run { GeoPoint(lat, lon, zoom.toFloat()) }
    }

    /**
     * Combines the visible area with the saved filters. The loading flag is true before the
     * request and false after either outcome, and the badge counter is refreshed from the same
     * saved parameters on every call.
     */
    fun loadClusters(mapPositionParams: Map<String, Any>) {
        launch {
            _isLoadingClustersLiveData.value = true
            var queryParams = mutableMapOf<String, Any>()
            queryParams.putAll(mapPositionParams)
            val savedSearchQueryParams =
                searchComplexQueryRepository.getComplexSearchQueryParameters()

            updateFilterBadgeCounter(savedSearchQueryParams)
            // A saved parameter overwrites a map position entry with the same key, and repeated
            // saved keys become indexed keys.
            queryParams = getUpdatedQueryParameters(savedSearchQueryParams, queryParams)

            val response = withContext(coroutineContextProvider.io) {
                complexSearchRepository.getMapComplexList(queryParams)
            }

            when (response) {
                is Response.Success -> _clustersLiveData.value = response.result.results
                is Response.Error -> _loadErrorLiveData.value = response.error
            }

            _isLoadingClustersLiveData.value = false
        }
    }

    fun loadComplex(id: String) {
        launch {
            _isLoadingComplexLiveData.value = true

            val response = withContext(coroutineContextProvider.io) {
                complexSearchRepository.getComplexMap(id)
            }

            when (response) {
                is Response.Success -> _complexLiveData.value = response.result
                is Response.Error -> _loadErrorLiveData.value = response.error
            }

            _isLoadingComplexLiveData.value = false
        }
    }

    /**
     * The use case runs on Dispatchers.IO in viewModelScope and reports back through
     * handleCrimeIncidentsResult, with this view model as its presenter.
     */
    fun loadCrimeIncidentsData(
        latTopLeft: Double,
        lonTopLeft: Double,
        latBottomRight: Double,
        lonBottomRight: Double
    ) {
        LoadCrimeIncidentsUseCase.Args(
            topLeftLat = latTopLeft,
            topLeftLon = lonTopLeft,
            bottomRightLat = latBottomRight,
            bottomRightLon = lonBottomRight
        ).also { args ->
            if (args == crimeIncidentsArgs) {
                // Same arguments again: the visible area didn't change, so there is no need to
                // reload the data. The current value is set again so the view keeps showing it
                _crimeIncidentLiveData.value = _crimeIncidentLiveData.value
                return
            }

            crimeIncidentsArgs = args
            viewModelScope.launch(Dispatchers.IO) {
                loadCrimeIncidentsUseCase.execute(args, this@ComplexMapViewModel)
            }
        }
    }

    /**
     * The camera always moves to the location. The layer toggle is emitted only when the location
     * layer is still disabled.
     */
    fun onLocationResult(locationGeoPoint: LocationGeoPoint) {
        _movingCameraPositionLiveData.value = locationGeoPoint.geoPoint

        if (locationGeoPoint.isUserLocationLayerEnabled) return
        _userLocationLayerToggleLiveData.value = true
    }

    /**
     * Drawn points are stored in every case; only shouldUpdateList decides whether LoadComplexList
     * is posted.
     */
    fun onRegionDrawn(points: List<PointViewData>, shouldUpdateList: Boolean) {
        searchComplexQueryRepository.setDrawingPoints(points)
        if (shouldUpdateList) {
            complexSearchParamsUpdateObservable.post(ComplexListAction.LoadComplexList)
        }
    }

    fun onDrawButtonClicked() {
        complexMapEventHandler.sendMapCircledAreaEvent()
    }

    /**
     * Unlike onRegionDrawn, this always posts LoadComplexList once the stored points are cleared.
     */
    fun onClearMapClicked() {
        searchComplexQueryRepository.clearDrawingPoints()
        complexSearchParamsUpdateObservable.post(ComplexListAction.LoadComplexList)
    }

    fun onFilterClicked() {
        complexMapEventHandler.sendSearchFilterClickEvent()
    }

    /**
     * Keeps the center and raises zoom by one level, for example 12 to 13; onZoomOutClicked lowers
     * it the same way. No limit is applied here.
     */
    fun onZoomInClicked(currentGeoPoint: GeoPoint) {
        val newGeoPoint = GeoPoint(currentGeoPoint.lat, currentGeoPoint.lng, currentGeoPoint.zoom + 1.0f)
        _cameraPositionLiveData.value = MoveCameraPositionData(newGeoPoint, 0.0f, true)
    }

    fun onZoomOutClicked(currentGeoPoint: GeoPoint) {
        val newGeoPoint = GeoPoint(currentGeoPoint.lat, currentGeoPoint.lng, currentGeoPoint.zoom - 1.0f)
        _cameraPositionLiveData.value = MoveCameraPositionData(newGeoPoint, 0.0f, true)
    }

    private fun updateFilterBadgeCounter(filterParameters: List<ComplexSearchQueryParameter>) {
        _filterBadgeCounterLiveData.value = getFilterParametersCounter(filterParameters)
    }

    /**
     * Counts distinct keys, ignoring zoom, lat and lon. regionAlias counts only if no areas key
     * came before it, so order matters. For example, [areas, regionAlias, rooms, rooms, zoom]
     * gives {areas, rooms} = 2, while [regionAlias, areas, rooms] gives 3.
     */
    private fun getFilterParametersCounter(filterParameters: List<ComplexSearchQueryParameter>): Int {
        val keysSet = mutableSetOf<String>()
        var hasAreas = false

        filterParameters.forEach { mapEntry ->
            val key = mapEntry.key

            if (key == "areas") {
                hasAreas = true
            }

            if (key == "regionAlias") {
                if (!hasAreas) {
                    keysSet.add(key)
                }
            } else if (FILTER_PARAMS_EXCLUDE_FROM_COUNTING.contains(key).not()) {
                keysSet.add(key)
            }
        }

        return keysSet.count()
    }

    /**
     * Later entries overwrite earlier ones. Zoom must parse as an integer, so "12" gives 12f,
     * while "12.5" or a missing zoom gives 5f. For example, lat "10.5", lon "20.25" and zoom "12"
     * give GeoPoint(10.5, 20.25, 12f). If lat or lon is absent, unparsable or 0.0, the result is
     * null.
     */
    private suspend fun getGeoPointFromFilters(): GeoPoint? {
        var lat = UNDEFINED_LAT
        var lon = UNDEFINED_LON
        var zoom = 5.0f
        val queryParameters =
            withContext(coroutineContextProvider.io) {
                searchComplexQueryRepository.getComplexSearchQueryParameters()
            }

        queryParameters.forEach { mapEntry ->
            val value = mapEntry.value
            val key = mapEntry.key

            when (key) {
                "zoom" -> {
                    zoom = value.toIntOrNull()?.toFloat() ?: 5f
                }

                "lat" -> {
                    lat = value.toDoubleOrNull() ?: UNDEFINED_LAT
                }

                "lon" -> {
                    lon = value.toDoubleOrNull() ?: UNDEFINED_LON
                }
            }
        }
        if (lat != UNDEFINED_LAT && lon != UNDEFINED_LON) {
            return GeoPoint(lat, lon, zoom)
        }
        return null
    }

    /**
     * Uses the id of the first regionAlias entry, not its value.
     */
    private fun getRegionId(list: List<ComplexSearchQueryParameter>): String {
        // By default, regionAlias is 1
        return list.find { it.key == "regionAlias" }?.id ?: DEFAULT_REGION_ID
    }

    // Repeated keys are sent as indexed keys: key[0], key[1], ...
    private fun getUpdatedQueryParameters(
        savedSearchQueryParams: List<ComplexSearchQueryParameter>,
        currentQueryParams: MutableMap<String, Any>
    ): MutableMap<String, Any> {
        // Per-key tally of saved entries seen so far, used to pick the next index.
        val parameterIdsMap = mutableMapOf<String, Int>()

        savedSearchQueryParams.forEach { queryParameter ->
            val parameterKey = queryParameter.key

            var parameterId = parameterIdsMap[parameterKey] ?: 0
            // On a key's second occurrence, the first value, already stored under the plain key,
            // is moved as a string to key[0], and the counter skips ahead so the new value lands
            // at key[1]. Trace for rooms=1, rooms=2, rooms=3: first rooms=1; then rooms[0]=1 and
            // rooms[1]=2; then rooms[2]=3, with no plain rooms key left.
            if (parameterId == 1) {
                currentQueryParams["$parameterKey[0]"] = currentQueryParams[parameterKey].toString()
                currentQueryParams.remove(parameterKey)
                parameterId++
            }

            if (parameterIdsMap.containsKey(parameterKey)) {
                currentQueryParams["$parameterKey[${parameterId - 1}]"] = queryParameter.value
            } else {
                currentQueryParams[parameterKey] = queryParameter.value
            }
            parameterIdsMap[parameterKey] = parameterId + 1
        }
        return currentQueryParams
    }

    companion object {
        /**
         * Keys never counted toward the filter badge.
         */
        private val FILTER_PARAMS_EXCLUDE_FROM_COUNTING = listOf("zoom", "lat", "lon")
    }
}
