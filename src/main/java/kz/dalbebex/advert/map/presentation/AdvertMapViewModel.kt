/*
 * Drives an advert's map screen through LiveData that the view observes. On start it loads the
 * advert's main image and the infrastructure categories, then publishes the categories, the
 * markers of the preselected category and the info card of any preselected place. Selecting the
 * "crime" category switches to crime mode: the view reports the visible corners, and
 * LoadCrimeIncidentsUseCase loads the incidents and reports back through
 * handleCrimeIncidentsResult. Marker taps open or close the info card, and compass and location
 * callbacks publish camera moves. advertInfrastructureCategories is the shared state behind every
 * category lookup, and analytics events are sent from separate coroutines.
 */
package kz.dalbebex.advert.map.presentation

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import com.yandex.mapkit.map.MapObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.advert.details.domain.model.AdvertInfrastructureCategory
import kz.dalbebex.advert.details.domain.repository.AdvertInfrastructureRepository
import kz.dalbebex.advert.map.analytics.AdvertMapAnalyticsFacade
import kz.dalbebex.advert.map.domain.LoadCrimeIncidentsUseCase
import kz.dalbebex.advert.map.domain.LoadCrimeIncidentsUseCase.Args
import kz.dalbebex.advert.map.presentation.model.AdvertMapInfrastructureCategory
import kz.dalbebex.advert.map.presentation.model.AdvertMapInfrastructureMarker
import kz.dalbebex.advert.map.presentation.model.AdvertMapObjectInfoViewData
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.model.LocationGeoPoint
import kz.dalbebex.objects.crime.CrimeIncident
import kz.dalbebex.post.presentation.address.model.MoveCameraPositionData
import kotlin.coroutines.CoroutineContext

/**
 * Sentinel meaning no place is preselected; Int.MIN_VALUE cannot clash with a real list index.
 */
const val DEFAULT_SELECTED_PLACE_INDEX = Int.MIN_VALUE

class AdvertMapViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val advertInfrastructureRepository: AdvertInfrastructureRepository,
    private val advertMapData: AdvertMapData,
    private val advertMapMarkersFactory: AdvertMapMarkersFactory,
    private val advertMapCategoriesFactory: AdvertMapCategoriesFactory,
    private val advertMapObjectInfoViewDataFactory: AdvertMapObjectInfoViewDataFactory,
    private val loadCrimeIncidentsUseCase: LoadCrimeIncidentsUseCase,
    private val advertMapAnalyticsFacade: AdvertMapAnalyticsFacade,
    private val imageLoaderRequestFactory: ImageLoaderRequestFactory

) : CoroutineViewModel(),
    AdvertMapContract.LiveDataProvider,
    AdvertMapContract.Controller,
    LoadCrimeIncidentsUseCase.Presenter {

    /**
     * The last tapped marker, compared with the next tap to tell whether the same object was
     * tapped again.
     */
    private var currentSelectedMarker: AdvertMapInfrastructureMarker? = null

    override val markersLiveData = TorvilioMutableLiveData<List<AdvertMapInfrastructureMarker>>()
    override val infrastructureCategoriesLiveData =
        TorvilioMutableLiveData<List<AdvertMapInfrastructureCategory>>()
    override val mapObjectInfoLiveData = TorvilioMutableLiveData<AdvertMapObjectInfoViewData?>()

    /**
     * Also acts as the crime-mode flag: requestCrimeIncidents loads only while this is true.
     */
    override val crimeIndicatorViewVisibleLiveDate = TorvilioMutableLiveData<Boolean>()
    override val crimeIncidentLiveData = TorvilioMutableLiveData<List<CrimeIncident>>()
    override val isLoadingLiveData = TorvilioMutableLiveData<Boolean>()
    override val advertImageBitmapLiveData = TorvilioMutableLiveData<Bitmap?>()
    override val compassRotationLiveData = TorvilioMutableLiveData<Float>()
    override val cameraPositionLiveData = TorvilioMutableLiveData<MoveCameraPositionData>()
    override val userLocationLayerToggleLiveData = TorvilioMutableLiveData<Boolean>()
    override val compassAngleLiveData = TorvilioMutableLiveData<Float>()

    /**
     * Stays empty until a load succeeds with a non-empty result; until then getCategoryData finds
     * nothing, so category taps draw no markers.
     */
    private var advertInfrastructureCategories: List<AdvertInfrastructureCategory> = emptyList()
    /**
     * Bounds of the last crime request, kept so that a request for the same area is not loaded
     * again; resetCrimeData clears it.
     */
    private var currentCrimeIncidentsArgs: Args? = null

    /**
     * The image load and the infrastructure load run in separate coroutines, so neither waits for
     * the other.
     */
    override fun onStart() {
        displayAdvertMarkerImage()
        loadInfrastructureData()
    }

    override fun onCategorySelected(categorySection: String) {
        // "crime" is a pseudo-category: it turns crime mode on and clears markers instead of
        // looking up infrastructure data. Incidents arrive only after the view calls
        // requestCrimeIncidents.
        if (categorySection == "crime") {
            crimeIndicatorViewVisibleLiveDate.value = true
            markersLiveData.postValue(emptyList())
            return
        }
        // Leaving crime mode clears the incidents and the cached bounds, so entering it again
        // forces a fresh load.
        resetCrimeData()
        sendInfrastructureCategoryClickedEvent(categorySection)
        launch(ioContext) {
            // If the section is unknown or the categories are not loaded yet, nothing is posted
            // and the previous markers stay on screen.
            val category = getCategoryData(categorySection) ?: return@launch
            displayInfrastructureMarkers(category)
        }
    }

    override fun onCategoryUnselected() {
        resetCrimeData()
        markersLiveData.postValue(emptyList())
    }

    override fun onInfrastructureObjectSelected(mapObject: MapObject) {
        // Taps on objects whose userData is not an AdvertMapInfrastructureMarker are ignored.
        val selectedMarker = mapObject.userData as? AdvertMapInfrastructureMarker ?: return
        // Counts as closing only when the tapped marker equals the last one and reports itself
        // selected; otherwise the tap opens a card.
        val isMapObjectClosed = currentSelectedMarker == selectedMarker && selectedMarker.isSelected
        // Updated before the branch, so the next tap is compared with this one.
        currentSelectedMarker = selectedMarker

        if (isMapObjectClosed) {
            advertMapAnalyticsFacade.setSameMapObjectClicked()
            mapObjectInfoLiveData.value = null
            return
        }
        sendInfrastructureObjectClickedEvent(selectedMarker.category)
        // If the factory returns null, no card is shown, although the click event has already been
        // sent.
        val objectInfo =
            advertMapObjectInfoViewDataFactory.createMapObjectInfoViewData(
                advertInfrastructureCategories,
                selectedMarker
            ) ?: return
        displayPlaceInfo(objectInfo)
    }

    override fun requestCrimeIncidents(
        topLeftPointViewData: PointViewData,
        bottomRightPointViewData: PointViewData
    ) {
        // Ignored unless crime mode is on; the comparison with true also rejects a value that was
        // never set.
        if (crimeIndicatorViewVisibleLiveDate.value != true) {
            return
        }
        val args = Args(
            topLeftLat = topLeftPointViewData.latitude,
            topLeftLon = topLeftPointViewData.longitude,
            bottomRightLat = bottomRightPointViewData.latitude,
            bottomRightLon = bottomRightPointViewData.longitude
        )
        // For bounds equal to the last request, the current list is set again so observers get it
        // once more without a new load.
        if (currentCrimeIncidentsArgs == args) {
            crimeIncidentLiveData.value = crimeIncidentLiveData.value
            return
        }
        // Stored before the load starts, so a repeated request for the same area while loading
        // only re-emits the old list.
        currentCrimeIncidentsArgs = args
        launch(ioContext) {
            isLoadingLiveData.postValue(true)
            // This view model is passed as the presenter; the use case reports back through
            // handleCrimeIncidentsResult.
            loadCrimeIncidentsUseCase.execute(args, this@AdvertMapViewModel)
        }
    }

    /**
     * Loading is cleared on both success and failure; a failed result leaves the previous
     * incidents in place.
     */
    override fun handleCrimeIncidentsResult(result: Response<List<CrimeIncident>, Exception>) {
        isLoadingLiveData.postValue(false)
        result.getOrNull()?.let {
            crimeIncidentLiveData.postValue(it)
        }
    }

    override fun displayCrimeIncidentInfo(incident: CrimeIncident) {
        val vd = advertMapObjectInfoViewDataFactory.createCrimeIncidentViewData(incident)
        mapObjectInfoLiveData.value = vd
    }

    override fun onMapObjectInfoClosed(category: String) {
        // Crime cards send no infrastructure analytics.
        if (category == "crime") return
        launch(ioContext) {
            val selectedCategoryData = getCategoryData(category) ?: return@launch
            advertMapAnalyticsFacade.sendInfrastructureObjectInfoClosedEvent(
                advertId = advertMapData.advertId,
                advertCategoryId = advertMapData.categoryId,
                advertGeoId = advertMapData.geoId,
                categoryName = category,
                amountOfPlaces = selectedCategoryData.places.size
            )
        }
    }

    override fun onCloseObjectInfoClicked() {
        advertMapAnalyticsFacade.setMapObjectClosedByCloseButton()
    }

    override fun onCompassClicked(currentGeoPoint: GeoPoint) {
        // Keeps the current target and zoom but resets the azimuth to 0, and sets the compass
        // angle to 0 to match.
        cameraPositionLiveData.value = MoveCameraPositionData(
            currentGeoPoint,
            0f,
            true
        )
        compassAngleLiveData.value = 0f
    }

    override fun onLocationReceived(azimuth: Float, locationGeoPoint: LocationGeoPoint) {
        // Centres the camera on the received location with the given azimuth and asks the view to
        // turn on the user location layer.
        cameraPositionLiveData.value = MoveCameraPositionData(
            locationGeoPoint.geoPoint,
            azimuth,
            true
        )
        userLocationLayerToggleLiveData.value = true
    }

    override fun onMapAngleChanged(angle: Float) {
        compassAngleLiveData.value = angle
    }

    private fun loadInfrastructureData() {
        launch(ioContext) {
            isLoadingLiveData.postValue(true)
            // Category "999" loads the infrastructure of a residential complex
            val infrastructureDataResponse = if (advertMapData.categoryId == "999") {
                advertInfrastructureRepository.getComplexInfrastructure(advertMapData.advertId)
            } else {
                advertInfrastructureRepository.getAdvertInfrastructure(advertMapData.advertId)
            }
            // An error and an empty list are handled alike: the stored categories are left as they
            // were and only the category list is published, with no selection.
            if (infrastructureDataResponse is Response.Success && infrastructureDataResponse.result.isNotEmpty()) {
                advertInfrastructureCategories = infrastructureDataResponse.result
                // Awaited before markers are built, so marker creation starts only after every
                // icon download has finished.
                downloadIconsForPlaces()
                isLoadingLiveData.postValue(false)
                // Looks up advertMapData.selectedCategory; if no section matches, the view event
                // and markers are skipped and no category is shown as selected.
                val category = getSelectedCategory()
                sendInfrastructureMapViewEvent(category)
                displayInfrastructureCategories(selectedCategory = category)
                displayInfrastructureMarkers(category)
            } else {
                displayInfrastructureCategories()
                isLoadingLiveData.postValue(false)
            }
        }
    }

    private suspend fun displayInfrastructureCategories(
        selectedCategory: AdvertInfrastructureCategory? = null
    ) {
        // postValue is used because this runs on ioContext rather than the main thread.
        withContext(ioContext) {
            val categories = advertMapCategoriesFactory.createMapCategories(
                advertInfrastructureCategories,
                selectedCategory
            )
            infrastructureCategoriesLiveData.postValue(categories)
        }
    }

    private suspend fun displayInfrastructureMarkers(category: AdvertInfrastructureCategory?) {
        category ?: return
        withContext(ioContext) {
            // A null selectedPlaceIndex is passed as the sentinel, so the factory always receives
            // an Int.
            val markers = advertMapMarkersFactory.createMarkersForCategoryPlaces(
                category,
                advertMapData.selectedPlaceIndex ?: DEFAULT_SELECTED_PLACE_INDEX
            )
            markersLiveData.postValue(markers)
            // DEFAULT_SELECTED_PLACE_INDEX marks that no place is preselected anymore
            advertMapData.selectedPlaceIndex = DEFAULT_SELECTED_PLACE_INDEX
            // Reads the markers just built, so a card opens only if the factory flagged a marker
            // as selected.
            displaySelectedPlaceInfo(markers)
        }
    }

    private suspend fun displaySelectedPlaceInfo(markers: List<AdvertMapInfrastructureMarker>) {
        withContext(ioContext) {
            // Only the first selected marker is used; with none, no card is shown.
            val selectedMarker = markers.firstOrNull { it.isSelected } ?: return@withContext
            val placeInfo =
                advertMapObjectInfoViewDataFactory.createMapObjectInfoViewData(
                    advertInfrastructureCategories,
                    selectedMarker
                ) ?: return@withContext
            displayPlaceInfo(placeInfo)
        }
    }

    private fun displayPlaceInfo(placeInfo: AdvertMapObjectInfoViewData) {
        // postValue, because callers run on both the main and the io context.
        mapObjectInfoLiveData.postValue(placeInfo)
        sendInfrastructureObjectInfoShownEvent(placeInfo.category)
    }

    private suspend fun downloadIconsForPlaces() {
        // The child job is joined at once, so the caller suspends until
        // downloadInfrastructureIcons returns.
        val iconsDownloadingJob = launch(ioContext) {
            advertMapMarkersFactory.downloadInfrastructureIcons(advertInfrastructureCategories)
        }
        iconsDownloadingJob.join()
    }

    private suspend fun getSelectedCategory(): AdvertInfrastructureCategory? {
        // With nothing loaded there is no category to match, so null is returned at once.
        return if (advertInfrastructureCategories.isEmpty()) {
            null
        } else {
            getCategoryData(advertMapData.selectedCategory)
        }
    }

    private fun resetCrimeData() {
        // Sets the values directly, which LiveData allows only on the main thread; both callers
        // are controller callbacks that run there.
        crimeIndicatorViewVisibleLiveDate.value = false
        crimeIncidentLiveData.value = emptyList()
        currentCrimeIncidentsArgs = null
    }

    private fun sendInfrastructureCategoryClickedEvent(categorySection: String) {
        launch(ioContext) {
            val selectedCategoryData = getCategoryData(categorySection)
            advertMapAnalyticsFacade.sendInfrastructureCategoryClickedEvent(
                advertId = advertMapData.advertId,
                advertCategoryId = advertMapData.categoryId,
                advertGeoId = advertMapData.geoId,
                categoryName = categorySection,
                eventScreen = "map",
                amountOfPlaces = selectedCategoryData?.places?.size ?: 0
            )
        }
    }


    private fun sendInfrastructureMapViewEvent(selectedCategory: AdvertInfrastructureCategory?) {
        // No map view event is sent when no category is preselected.
        selectedCategory ?: return
        advertMapAnalyticsFacade.sendInfrastructureMapViewEvent(
            advertId = advertMapData.advertId,
            advertCategoryId = advertMapData.categoryId,
            advertGeoId = advertMapData.geoId,
            categoryName = selectedCategory.name
        )
    }

    private fun sendInfrastructureObjectClickedEvent(category: String) {
        launch(ioContext) {
            val categoryData = getCategoryData(category) ?: return@launch
            advertMapAnalyticsFacade.sendInfrastructureObjectClickEvent(
                advertId = advertMapData.advertId,
                advertCategoryId = advertMapData.categoryId,
                advertGeoId = advertMapData.geoId,
                categoryName = category,
                eventScreen = "map",
                amountOfPlaces = categoryData.places.size
            )
        }
    }

    private fun sendInfrastructureObjectInfoShownEvent(category: String) {
        launch(ioContext) {
            val categoryData = getCategoryData(category) ?: return@launch
            advertMapAnalyticsFacade.sendInfrastructureObjectInfoShownEvent(
                advertId = advertMapData.advertId,
                advertCategoryId = advertMapData.categoryId,
                advertGeoId = advertMapData.geoId,
                categoryName = category,
                amountOfPlaces = categoryData.places.size
            )
        }
    }

    /**
     * Matches by section, not by name; a null or unknown section gives null.
     */
    private suspend fun getCategoryData(category: String?): AdvertInfrastructureCategory? {
        return withContext(ioContext) {
            advertInfrastructureCategories.find { it.section == category }
        }
    }

    private fun displayAdvertMarkerImage() {
        val url = advertMapData.mainImageUrl
        // A blank URL posts null at once, so observers still receive a value; any Throwable thrown
        // while loading also posts null.
        if (url.isBlank()) {
            advertImageBitmapLiveData.postValue(null)
            return
        }
        launch(ioContext) {
            val bitmap = try {
                imageLoaderRequestFactory.loadBitmap(url)
            } catch (e: Throwable) {
                null
            }
            advertImageBitmapLiveData.postValue(bitmap)
        }
    }
}
