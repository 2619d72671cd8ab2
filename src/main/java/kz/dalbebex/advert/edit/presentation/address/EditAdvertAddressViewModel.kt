/*
 * Loads and holds the state of the address editing step: the screen layout, form values, the map
 * preview point and one-off navigation events, all exposed as LiveData. Loading starts at
 * construction and runs the use case on ioContext, whose presenter callbacks post the results
 * back. Text edits become an address query that is geocoded after a one-second pause, while
 * complex and map results become partial param maps. The first shown params and each later set of
 * validated params are saved in EditAdvertParamsRepository.
 */
package kz.dalbebex.advert.edit.presentation.address

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.edit.domain.model.EditAdvertCoordinatesParams
import kz.dalbebex.advert.edit.domain.model.EditAdvertScreenParams
import kz.dalbebex.advert.edit.domain.model.ScreenDataWithParams
import kz.dalbebex.advert.edit.domain.repository.EditAdvertParamsRepository
import kz.dalbebex.advert.edit.domain.usecase.GetEditCoordinatesUseCase
import kz.dalbebex.advert.edit.domain.usecase.GetScreenDataWithParamsUseCase
import kz.dalbebex.complex.presentation.select.model.ComplexResult
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.objects.Advert
import kz.dalbebex.objects.Region
import kz.dalbebex.post.domain.ScreenData
import kz.dalbebex.post.domain.model.Coordinates
import kz.dalbebex.post.presentation.address.AddressMapEditData
import kz.dalbebex.post.presentation.address.AddressMapEditResultData
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.ui.dialog.infoviewdialog.InfoViewDialogViewData
import kz.dalbebex.ui.widget.forms.MapItemViewListener
import kz.dalbebex.ui.widget.forms.SelectComplexViewListener
import kz.dalbebex.ui.widget.forms.SelectedComplexData
import kz.dalbebex.ui.widget.forms.UneditableViewListener
import kz.dalbebex.utils.toSafeDouble
import kz.dalbebex.utils.toSafeFloatOrNull
import kz.dalbebex.utils.toStringOrEmpty
import kotlin.coroutines.CoroutineContext

private const val DEFAULT_REGION_ID = "1"

private const val DEFAULT_MAP_SCREEN_ZOOM = 16f

/**
 * Both coroutine contexts are constructor parameters with defaults, so the caller can replace the
 * main and IO dispatchers.
 */
class EditAdvertAddressViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main.immediate,
    internal val ioContext: CoroutineContext = Dispatchers.IO,
    internal val editAdvertScreenParams: EditAdvertScreenParams,
    internal val getScreenDataWithParamsUseCase: GetScreenDataWithParamsUseCase,
    private val getEditCoordinatesUseCase: GetEditCoordinatesUseCase,
    private val regionRepository: RegionRepository,
    private val resourceManager: ResourceManager,
    private val selectedComplexParamFactory: SelectedComplexParamFactory,
    private val editAdvertParamsRepository: EditAdvertParamsRepository,
) : CoroutineViewModel(), EditAdvertAddressContract.LiveDataProvider, EditAdvertAddressContract.Controller,
    GetScreenDataWithParamsUseCase.Presenter, UneditableViewListener, SelectComplexViewListener, MapItemViewListener,
    GetEditCoordinatesUseCase.Presenter {

    override val isLoadingLiveData = TorvilioMutableLiveData<Boolean>()
    override val isLoadFailedLiveData = TorvilioMutableLiveData<Boolean>()
    override val uneditableViewLiveData = TorvilioMutableLiveData<InfoViewDialogViewData>()
    override val selectComplexLiveData = TorvilioMutableLiveData<Pair<String, String>>()
    override val screenDataLiveData = TorvilioMutableLiveData<ScreenData>()
    override val paramsLiveData = TorvilioMutableLiveData<Map<String, Any>>()
    override val mapInitialCoordinatesLiveData = TorvilioMutableLiveData<GeoPoint>()
    override val openMapLiveData = TorvilioMutableLiveData<AddressMapEditData>()

    /**
     * The job holds the pending geocoding request so the next edit can cancel it. advert is set
     * once screen data loads and supplies the geo id. isParamsFirstShown guards the one-time store
     * in onParamsShown.
     */
    private var loadCoordinatesWithDelayJob: Job? = null
    private var advert: Advert? = null
    private var isParamsFirstShown = false

    /**
     * Loading starts as soon as the view model is created, before any fragment observes it. A
     * retry reruns the same path.
     */
    init {
        onLoadScreenData()
    }

    override fun onLoadScreenData() {
        launch {
            isLoadingLiveData.value = true
            isLoadFailedLiveData.value = false
            // The use case runs on ioContext and reports through the presenter callbacks, which
            // therefore use postValue. The loading flag is cleared only after execute returns.
            withContext(ioContext) {
                getScreenDataWithParamsUseCase.execute(editAdvertScreenParams = editAdvertScreenParams, presenter = this@EditAdvertAddressViewModel)
            }
            isLoadingLiveData.value = false
        }
    }

    /**
     * Emits the dialog text on every click of an uneditable field.
     */
    override fun onUneditableViewClicked() {
        uneditableViewLiveData.value = InfoViewDialogViewData(
            title = resourceManager.getString(R.string.activity_payment_web_attention),
            description = resourceManager.getString(R.string.fragment_advert_edit_address_uneditable_text),
            buttonText = resourceManager.getString(R.string.layout_save_search_error_button_text)
        )
    }

    /**
     * The factory's partial map goes straight into paramsLiveData, so only the keys it holds are
     * written into the form.
     */
    override fun onComplexSelected(complexResult: ComplexResult) {
        val params = selectedComplexParamFactory.getParamsSelectedComplex(complexResult)
        paramsLiveData.value = params
    }

    override fun onMapClicked(currentParams: Map<String, Any>) {
        viewModelScope.launch(uiContext) {
            // The coordinates param is read as a string map keyed by map.lat, map.lon and
            // map.zoom. If the value is of any other type, the cast yields null.
            val coordinates = currentParams["coordinates"] as? Map<String, String>
            var latitude: Double? = coordinates?.get("map.lat").toSafeDouble()
            var longitude: Double? = coordinates?.get("map.lon").toSafeDouble()
            var zoom = coordinates?.get("map.zoom").toSafeFloatOrNull()
            // If either value is exactly 0.0, all three come from the region of the advert's geo
            // id, read on ioContext, or of geo id 1 before the advert is known. A region that
            // cannot be loaded leaves them null.
            if (latitude == 0.0 || longitude == 0.0) {
                // Fall back to the advert's region centre when no coordinates are set
                val region = withContext(ioContext) { getParentRegion(advert?.getGeoId() ?: DALBEBEX_KZ_GEO_ID) }
                latitude = region?.lat
                longitude = region?.lon
                zoom = region?.zoom?.toFloat()
            }

            val city = currentParams["map.city"].toStringOrEmpty()
            val street = currentParams["map.street"].toStringOrEmpty()
            val houseNumber = currentParams["map.house_num"].toStringOrEmpty()
            // A missing zoom falls back to 16, while latitude and longitude may still be null
            // here.
            openMapLiveData.value = AddressMapEditData(latitude, longitude, city, zoom ?: DEFAULT_ADVERT_MAP_ZOOM, street, houseNumber)
        }
    }

    /**
     * The result becomes a map holding only the coordinates key, so handleParamsValues updates
     * just the coordinates view.
     */
    override fun onMapResultReceived(editResultData: AddressMapEditResultData) {
        val coordinates = mapOf(
            "coordinates" to GeoPointWithIntZoom(editResultData.latitude, editResultData.longitude, editResultData.zoom)
        )
        paramsLiveData.value = coordinates
    }

    override fun onTextInputValueChanged(params: Map<String, Any>) {
        val searchQuery = getSearchQuery(params)
        loadCoordinates(searchQuery)
    }

    /**
     * Null data is ignored. Otherwise the pair holds parentRegionId first and complexId second.
     */
    override fun onSelectComplexViewClicked(data: SelectedComplexData?) {
        if (data == null) return
        selectComplexLiveData.value = Pair(data.parentRegionId, data.complexId)
    }

    /**
     * Presenter callback: the point goes only to the map preview, never into the form params.
     */
    override fun setInitialCoordinates(data: GeoPoint) {
        mapInitialCoordinatesLiveData.value = data
    }

    /**
     * Called from ioContext, hence postValue. advert is assigned only here, so any map click or
     * lookup before a successful load uses geo id 1.
     */
    override fun onScreenDataWithParamsLoadSuccess(screenDataWithParams: ScreenDataWithParams) {
        screenDataLiveData.postValue(screenDataWithParams.screenData)
        paramsLiveData.postValue(screenDataWithParams.params)
        advert = screenDataWithParams.advert
    }

    override fun onScreenDataWithParamsLoadFailure() {
        isLoadFailedLiveData.postValue(true)
    }

    /**
     * The success and error callbacks both write the Coordinates they receive into the form.
     */
    override fun handleCoordinates(coordinates: Coordinates) {
        setCoordinatesParams(coordinates)
    }

    override fun handleError(coordinates: Coordinates) {
        setCoordinatesParams(coordinates)
    }

    /**
     * Only the first report is stored. Every later call is ignored, including those after complex
     * or map updates.
     */
    override fun onParamsShown(params: Map<String, Any>) {
        if (!isParamsFirstShown) {
            editAdvertParamsRepository.storeCurrentAdvertParams(params)
            isParamsFirstShown = true
        }
    }

    /**
     * Each successful Next click overwrites the stored params with the form's current values.
     */
    override fun onParamsValidated(params: Map<String, Any>) {
        editAdvertParamsRepository.updateAdvertParams(params)
    }

    // Debounces geocoding while the address is being typed
    private fun loadCoordinates(searchQuery: String) {
        // Cancelling the previous job restarts the one-second wait, so only an edit followed by a
        // full second without another edit reaches the use case. For example, three edits 300 ms
        // apart produce one request, about a second after the third.
        loadCoordinatesWithDelayJob?.cancel()
        loadCoordinatesWithDelayJob = viewModelScope.launch(ioContext) {
            delay(CHANGE_ADDRESS_REQUEST_TIME_MS)
            // The query is tied to the advert's geo id, or to 1 before the advert loads.
            val params = EditAdvertCoordinatesParams(searchQuery, advert?.getGeoId() ?: DALBEBEX_KZ_GEO_ID)
            getEditCoordinatesUseCase(presenter = this@EditAdvertAddressViewModel, params = params)
        }
    }

    /**
     * Joins the non-blank address parts in a fixed order, each except the house number followed by
     * ", ". For example, region R, city C, street S and house 5 give "R, C, S, 5". Without a house
     * number the query ends in ", ", and with every part blank an empty query is still sent.
     */
    private fun getSearchQuery(params: Map<String, Any>): String {
        val region = params[KEY_REGION].toStringOrEmpty()
        val city = params[KEY_CITY].toStringOrEmpty()
        val district = params[KEY_DISTRICT].toStringOrEmpty()
        val microdistrict = params[KEY_MICRODISTRICT].toStringOrEmpty()
        val street = params[KEY_STREET].toStringOrEmpty()
        val houseNumber = params[KEY_HOUSE_NUMBER].toStringOrEmpty()

        return buildString {
            if (region.isNotBlank()) {
                append("$region, ")
            }

            if (city.isNotBlank()) {
                append("$city, ")
            }

            if (district.isNotBlank()) {
                append("$district, ")
            }

            if (microdistrict.isNotBlank()) {
                append("$microdistrict, ")
            }

            if (street.isNotBlank()) {
                append("$street, ")
            }

            if (houseNumber.isNotBlank()) {
                append(houseNumber)
            }
        }
    }

    /**
     * toInt drops any fraction of the zoom to fit GeoPointWithIntZoom, so 15.8 becomes 15.
     * postValue is used because loadCoordinates calls the use case on ioContext.
     */
    private fun setCoordinatesParams(coordinates: Coordinates) {
        val params = mapOf("coordinates" to GeoPointWithIntZoom(coordinates.latitude, coordinates.longitude, coordinates.zoom.toInt()))
        paramsLiveData.postValue(params)
    }

    /**
     * A blocking repository lookup, so onMapClicked calls it on ioContext.
     */
    internal fun getParentRegion(parentRegionId: String): Region? {
        return regionRepository.getRegionById(parentRegionId).result
    }

    /**
     * The geo id and zoom here are the fallbacks used by onMapClicked and loadCoordinates. The
     * KEY_ names are the form param ids that getSearchQuery reads.
     */
    companion object {
        private const val CHANGE_ADDRESS_REQUEST_TIME_MS = 1000L
        private const val DALBEBEX_KZ_GEO_ID = "1"
        private const val DEFAULT_ADVERT_MAP_ZOOM = 16.0F
        private const val KEY_REGION = "map.region"
        private const val KEY_CITY = "map.city"
        private const val KEY_DISTRICT = "map.district"
        private const val KEY_MICRODISTRICT = "map.microdistrict"
        private const val KEY_STREET = "map.street"
        private const val KEY_HOUSE_NUMBER = "map.house_num"
    }
}
