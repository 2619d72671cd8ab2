/*
 * Drives the search results map screen: it loads advert clusters, region outlines and crime
 * incidents, and turns map gestures into camera moves. Cluster and region loads run as coroutines
 * that switch to the IO context for the repository call, then publish results through LiveData
 * that the view observes. Crime incidents arrive through the use case's presenter callback, which
 * this class implements. Finished drawings are passed on through the search params observable, and
 * map events go out through the event handler.
 */
package kz.dalbebex.search.results.map.presentation.view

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
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.presentation.model.LocationGeoPoint
import kz.dalbebex.objects.MapRegion
import kz.dalbebex.objects.crime.CrimeIncident
import kz.dalbebex.post.presentation.address.model.MoveCameraPositionData
import kz.dalbebex.search.presentation.model.MapSearchParamsWrapper
import kz.dalbebex.search.results.clusters.presentation.model.ClusterItemData
import kz.dalbebex.search.results.map.domain.SearchMapRepository
import kz.dalbebex.search.results.map.domain.model.AdvertClusterViewData
import kz.dalbebex.search.results.map.presentation.AdvertsMapEventHandler
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.SingleLiveEvent
import kz.dalbebex.utils.observer.Observable

/**
 * Its own launches use coroutineContextProvider.main, passed to CoroutineViewModel, while crime
 * incident loading uses viewModelScope with Dispatchers.IO.
 */
internal class SearchMapViewModel(
        private val searchMapRepository: SearchMapRepository,
        private val loadCrimeIncidentsUseCase: LoadCrimeIncidentsUseCase,
        private val mapSearchParamsWrapperObserver: Observable<MapSearchParamsWrapper?>,
        private val advertsMapEventHandler: AdvertsMapEventHandler,
        private val coroutineContextProvider: CoroutineContextProvider
) : CoroutineViewModel(coroutineContextProvider.main), LoadCrimeIncidentsUseCase.Presenter,
        LifecycleObserver {
    /**
     * The map view event is sent once for each ViewModel instance, at construction, before any
     * load is requested.
     */
    init {
        advertsMapEventHandler.sendMapViewEvent()
    }


    val isLoadingClusters = SingleLiveEvent<Boolean>()
    val observableLoadError = SingleLiveEvent<Throwable>()
    val observableClusterList = MutableLiveData<List<AdvertClusterViewData>>()
    val observableMapRegion = MutableLiveData<MapRegion>()
    private val _crimeIncidents = MutableLiveData<List<CrimeIncident>>()
    val crimeIncidents: LiveData<List<CrimeIncident>>
        get() = _crimeIncidents
    private val _cameraPositionLiveData = MutableLiveData<MoveCameraPositionData>()
    val cameraPositionLiveData: LiveData<MoveCameraPositionData>
        get() = _cameraPositionLiveData
    /**
     * Holds the bounding box of the last crime incident request; it is set before the load
     * finishes, so the same box asked for again while loading re-emits the older list.
     */
    private var crimeIncidentsArgs: LoadCrimeIncidentsUseCase.Args? = null
    private val _observableClusterClick = MutableLiveData<Event<ClusterItemData>>()
    private val _movingCameraPositionLiveData = TorvilioMutableLiveData<GeoPoint>()
    private val _userLocationLayerToggleLiveData = TorvilioMutableLiveData<Boolean>()

    /**
     * Uses postValue because execute is called from an IO coroutine; a null from getOrNull posts
     * nothing, so the previous incident list stays visible.
     */
    override fun handleCrimeIncidentsResult(result: kz.albevo.sdk.util.model.Response<out List<CrimeIncident>, out Exception>) {
        result.getOrNull()
                ?.let { _crimeIncidents.postValue(it) }
    }

    fun onClusterClicked(clusterItemData: ClusterItemData) {
        _observableClusterClick.value = Event(clusterItemData)
    }

    fun onDrawButtonClicked() {
        advertsMapEventHandler.sendMapCircledAreaEvent()
    }

    @JvmOverloads
    fun loadClusters(childRegionIds: List<String> = emptyList(), params: Map<String, Any>) {
        launch {
            isLoadingClusters.value = true

            // After withContext returns, the coroutine is back on the main context, so the
            // LiveData below can be set with value rather than postValue.
            val result = withContext(coroutineContextProvider.io) {
                searchMapRepository.loadClusters(childRegionIds, params)
            }

            // An error only emits the throwable; observableClusterList keeps its last groups.
            when (result) {
                is Response.Success -> {
                    observableClusterList.value = result.result.groups
                }
                is Response.Error -> {
                    observableLoadError.value = result.error
                }
            }

            // Reached on both branches, so the loading flag is cleared after success and after
            // error alike.
            isLoadingClusters.value = false
        }
    }

    fun loadRegion(regionId: String) {
        launch {
            val result = withContext(coroutineContextProvider.io) {
                searchMapRepository.loadRegion(regionId)
            }

            // A failed region load is dropped with no error emitted, and observableMapRegion keeps
            // the last region.
            if (result.isSuccess())
                observableMapRegion.value = result.result
        }
    }

    fun loadCrimeIncidentsData(
            latTopLeft: Double,
            lonTopLeft: Double,
            latBottomRight: Double,
            lonBottomRight: Double
    ) {
        val args =
                LoadCrimeIncidentsUseCase.Args(
                        topLeftLat = latTopLeft,
                        topLeftLon = lonTopLeft,
                        bottomRightLat = latBottomRight,
                        bottomRightLon = lonBottomRight
                )
        // Assigning the current value back to itself makes observers receive the cached list again
        // without another use case call.
        if (crimeIncidentsArgs == args) {
            // Same area as before: re-emit the already loaded incidents
            _crimeIncidents.value = _crimeIncidents.value
            return
        }
        crimeIncidentsArgs = args
        // For example, a first call with corners (43.3, 76.8) and (43.2, 77.0) stores these Args
        // and starts a load, while a second call with the same four numbers only re-emits.
        viewModelScope.launch(Dispatchers.IO) {
            loadCrimeIncidentsUseCase.execute(args, this@SearchMapViewModel)
        }
    }

    fun onLocationResult(locationGeoPoint: LocationGeoPoint) {
        _movingCameraPositionLiveData.value = locationGeoPoint.geoPoint
        // The toggle only ever emits true, and only when the location result reports the layer as
        // off; the camera moves in either case.
        if (locationGeoPoint.isUserLocationLayerEnabled.not()) {
            _userLocationLayerToggleLiveData.value = true
        }
    }

    fun onDrawComplete(mapSearchParamsWrapper: MapSearchParamsWrapper?) {
        // Only the most recently registered observer is notified, and nothing happens when there
        // are none; a null wrapper is passed through as is.
        mapSearchParamsWrapperObserver.getObservers().lastOrNull()?.notify(mapSearchParamsWrapper)
    }

    /**
     * For example, zoom 12 becomes 13 at the same lat and lng, and the azimuth is reset to 0, with
     * no upper bound on zoom.
     */
    fun onZoomInClicked(currentGeoPoint: GeoPoint) {
        val newGeoPoint = GeoPoint(
            lat = currentGeoPoint.lat,
            lng = currentGeoPoint.lng,
            zoom = currentGeoPoint.zoom + 1
        )
        _cameraPositionLiveData.value = MoveCameraPositionData(
                geoPoint = newGeoPoint,
                azimuth = 0f,
                isAnimated = true
        )
    }

    /**
     * Mirrors onZoomInClicked: zoom 12 becomes 11 with no lower bound, and the azimuth is reset to
     * 0.
     */
    fun onZoomOutClicked(currentGeoPoint: GeoPoint) {
        val newGeoPoint = GeoPoint(
            lat = currentGeoPoint.lat,
            lng = currentGeoPoint.lng,
            zoom = currentGeoPoint.zoom - 1
        )
        _cameraPositionLiveData.value = MoveCameraPositionData(
                geoPoint = newGeoPoint,
                azimuth = 0f,
                isAnimated = true
        )
    }

    /**
     * Read-only views of the private holders, so only this class can set their values.
     */
    val observableClusterClick: LiveData<Event<ClusterItemData>>
        get() = _observableClusterClick
    val movingCameraPositionLiveData: LiveData<GeoPoint>
        get() = _movingCameraPositionLiveData
    val userLocationLayerToggleLiveData: LiveData<Boolean>
        get() = _userLocationLayerToggleLiveData
}
