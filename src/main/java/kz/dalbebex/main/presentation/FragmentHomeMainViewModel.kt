/*
 * Drives the home feed: it pages results from homeSearchResultRepository into
 * searchResultsLiveData, maps each response's templates into components, and reports progress,
 * refresh and errors through separate live data. loadAdverts appends a page at the offset held by
 * offsetHolder, while refresh clears everything first and reloads from the cleared holder's
 * offset. Both share the isLoadingData flag, so neither starts while the other runs. Each request
 * combines the selected region, its child region ids and ad settings read from fetcher. As a
 * CabinetPresenter it turns user checks into navigation or error events, and init also loads notes
 * and crash-reporting identifiers in the background.
 */
package kz.dalbebex.main.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.json.mapper.BffJsonComponentModelMapper
import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.R
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.cabinet.domain.model.AdvertCounters
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.cabinet.domain.presenter.CabinetPresenter
import kz.dalbebex.cabinet.domain.usecase.CabinetUseCase
import kz.dalbebex.common.presentation.model.LoadablePosition
import kz.dalbebex.common.presentation.model.ProgressData
import kz.dalbebex.main.domain.HomeSearchResultRepository
import kz.dalbebex.main.domain.NotesRepository
import kz.dalbebex.main.presentation.model.HomeMainFragmentNavigation
import kz.dalbebex.main.presentation.model.ToolbarState
import kz.dalbebex.objects.bff.SearchResult
import kz.dalbebex.objects.bff.SearchResults
import kz.dalbebex.region.domain.repository.SelectedRegionRepository
import kz.dalbebex.search.results.OffsetHolder
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.DalbebexLogger
import kz.dalbebex.utils.SingleLiveEvent
import kz.dalbebex.utils.observer.Observer
import kz.albevo.sdk.util.Logger

private val TAG = Logger.makeLogTag("FragmentHomeMainViewModel")

/**
 * Keys of the parameter map built in getParamsForSearchWithOffset; LIVE_KEY is sent as the value
 * of STORAGE_ID_KEY, not as a key of its own.
 */
private const val LIMIT_KEY = "limit"
private const val MAIN_SCREEN_KEY = "mainScreen"
private const val LIVE_KEY = "live"
private const val NO_CHECKED_HOT_KEY = "noCheckedHot"
private const val STORAGE_ID_KEY = "storageId"
private const val LIMIT = 25
private const val OFFSET_KEY = "offset"
private const val YANDEX_NATIVE_AD_FIRST_POSITION_KEY = "yandexNativeAdFirstPosition"
private const val YANDEX_NATIVE_AD_INTERVAL_KEY = "yandexNativeAdInterval"
private const val AD_PROVIDER = "adProvider"

class FragmentHomeMainViewModel(
    private val homeSearchResultRepository: HomeSearchResultRepository,
    private val userRepository: UserRepository,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val cabinetInteractor: CabinetUseCase,
    private val resourceManager: ResourceManager,
    private val analyticsFacade: AnalyticsFacade,
    private val offsetHolder: OffsetHolder = OffsetHolder(ITEMS_PER_REQUEST),
    private val selectedRegionRepository: SelectedRegionRepository,
    private val notesRepository: NotesRepository,
    private val fetcher: Fetcher
) : CoroutineViewModel(uiContext = coroutineContextProvider.main), CabinetPresenter {

    private companion object {
        /**
         * Page size, used both as the default OffsetHolder page size and as the limit of every
         * request, so the two stay equal.
         */
        const val ITEMS_PER_REQUEST = 25
    }

    /**
     * Accumulated feed: updateSearchResult replaces it with a new list of the old items plus each
     * page, and clearData resets it to empty.
     */
    val searchResultsLiveData = MutableLiveData<List<SearchResult>>()
    val toolbarStateLiveData = MutableLiveData<ToolbarState>()
    /**
     * Component models keyed by template kind; a later template of the same kind replaces the
     * earlier one, and only clearData empties the map.
     */
    val components: MutableMap<String, BffComponentModel> = mutableMapOf()
    /**
     * Text of the last failed load or refresh; clearData resets it to null.
     */
    val errorMessageData = SingleLiveEvent<String?>()

    val isLoadingLiveData = TorvilioMutableLiveData<ProgressData>()
    val isRefreshingLiveData = SingleLiveEvent<Boolean>()
    /**
     * True while a page load or refresh is running; only setLoading and setRefreshing write it,
     * and loadAdverts and refresh check it.
     */
    private var isLoadingData: Boolean = false
    /**
     * Set by any failed load or refresh and reset only by clearData.
     */
    var isErrorOccurred: Boolean = false

    /**
     * Carries ResponseException errors from the cabinet use case and the user type check, separate
     * from the string errors of feed loading.
     */
    val errorMessageLiveData = TorvilioMutableLiveData<ResponseException>()

    private val navigationLiveData =
        TorvilioMutableLiveData<HomeMainFragmentNavigation>()

    fun getNavigationLiveData(): LiveData<HomeMainFragmentNavigation> = navigationLiveData

    /**
     * Registered with cabinetInteractor in init and removed in onCleared; postValue lets the use
     * case notify from any thread.
     */
    private val errorMessageObserver = object : Observer<ResponseException> {
        override fun notify(data: ResponseException) {
            errorMessageLiveData.postValue(data)
        }
    }

    /**
     * Order: first page load, crash identifiers, error subscription, then notes load; the
     * identifier and notes jobs run on io independently of the feed request.
     */
    init {
        // При открытии главной страницы - делаем запрос сразу
        if (searchResultsLiveData.value == null) {
            loadAdverts()
        }

        setCrashlyticsUserIdentifiers()
        cabinetInteractor.subscribeForErrorMessage(errorMessageObserver)

        loadAdvertsWithNote()
    }

    /**
     * Removes the error subscription made in init and resets paging.
     */
    override fun onCleared() {
        super.onCleared()
        cabinetInteractor.unsubscribeForErrorMessage(errorMessageObserver)
        offsetHolder.clear()
    }

    /**
     * CabinetPresenter callbacks: an unauthorised user leads to auth, a loaded user to the new
     * advert screen, and a wrong user type becomes an IncorrectUserTypeException with a localized
     * message.
     */
    override fun onUserNotAuthorized() {
        navigationLiveData.postValue(HomeMainFragmentNavigation.Auth)
    }

    override fun onUserLoaded(dalbebexUser: DalbebexUser) {
        navigationLiveData.postValue(HomeMainFragmentNavigation.NewAdvert)
    }

    override fun onUserTypeError() {
        errorMessageLiveData.postValue(
            ResponseException.IncorrectUserTypeException(
                resourceManager.getString(
                    R.string.auth_incorrect_user_type
                )
            )
        )
    }

    override fun onAdvertCountersLoaded(advertCounters: AdvertCounters) {
    }

    /**
     * Skips the write when the state equals the current one, so observers are not notified twice
     * for the same toolbar state.
     */
    fun onToolbarStateChanged(state: ToolbarState) {
        if (toolbarStateLiveData.value == state) {
            return
        }
        toolbarStateLiveData.value = state
    }

    /**
     * Resets feed, templates, error state and paging; refresh relies on it to restart from the
     * offset the cleared holder reports.
     */
    fun clearData() {
        searchResultsLiveData.value = emptyList()
        components.clear()
        errorMessageData.value = null
        isErrorOccurred = false
        offsetHolder.clear()
    }

    /**
     * Loads the next page and appends it. A call while a load or refresh is running does nothing;
     * the busy flag itself is set inside the coroutine by setLoading.
     */
    fun loadAdverts() {
        if (isLoadingData) {
            return
        }

        launch {
            val offset = offsetHolder.offset

            // Offset 0 shows the progress at the top, as for a first page; any other offset shows
            // it at the bottom as a paging indicator.
            val loadablePosition = if (offset == 0) {
                LoadablePosition.TOP
            } else {
                LoadablePosition.BOTTOM
            }

            setLoading(true, loadablePosition)

            // Only the repository call moves to the io context; the live data writes after it run
            // back in the view model's own context.
            val response = withContext(coroutineContextProvider.io) {
                homeSearchResultRepository.loadSearchResults(
                    geoIds = getSelectedChildRegions(),
                    params = getParamsForSearchWithOffset(offset)
                )
            }

            // The error text falls back to an empty string when there is no exception or message,
            // and the loader is hidden at the same position it was shown.
            if (!response.isSuccess()) {
                errorMessageData.value = response.exception?.message ?: ""
                isErrorOccurred = true
                setLoading(false, loadablePosition)
                return@launch
            }

            // A successful response with no result changes nothing but still hides the loader.
            // Templates are mapped before the list is published, so components already holds any
            // new kinds when observers get the items.
            response.result?.let { searchResponse ->
                updateTemplates(searchResponse)
                updateSearchResult(searchResponse)
            }
            setLoading(false, loadablePosition)
        }
    }

    /**
     * The notes reload starts even when a load is running; in that case only the refresh indicator
     * is switched off, so the pull gesture does not keep spinning.
     */
    fun refresh() {
        loadAdvertsWithNote()
        if (isLoadingData) {
            isRefreshingLiveData.value = false
            return
        }

        launch {
            setRefreshing(true)
            // clearData runs before the offset is read, so the request uses the cleared holder's
            // offset rather than the next page.
            clearData()
            val offset = offsetHolder.offset
            val response = withContext(coroutineContextProvider.io) {
                homeSearchResultRepository.loadSearchResults(
                    geoIds = getSelectedChildRegions(),
                    params = getParamsForSearchWithOffset(offset)
                )
            }

            if (!response.isSuccess()) {
                errorMessageData.value = response.exception?.message ?: ""
                isErrorOccurred = true
                setRefreshing(false)
                return@launch
            }

            response.result?.let { searchResponse ->
                updateTemplates(searchResponse)
                updateSearchResult(searchResponse)
            }
            setRefreshing(false)
        }
    }

    fun onChooseCategoryClicked() {
        navigationLiveData.value = HomeMainFragmentNavigation.ChooseCategory
        sendOpenMenuClickEvent()
    }

    fun onChooseLanguageClicked() {
        navigationLiveData.value = HomeMainFragmentNavigation.ChooseLanguage
    }

    /**
     * Emits the progress state and sets the shared busy flag together, so the guard in loadAdverts
     * and refresh matches what the screen shows.
     */
    private fun setLoading(isLoading: Boolean, loadablePosition: LoadablePosition) {
        isLoadingLiveData.value = ProgressData(loadablePosition, isLoading)
        isLoadingData = isLoading
    }

    /**
     * Refresh uses the same busy flag as paging, so a running refresh blocks loadAdverts and the
     * reverse.
     */
    private fun setRefreshing(isRefreshing: Boolean) {
        isRefreshingLiveData.value = isRefreshing
        isLoadingData = isRefreshing
    }

    /**
     * A failed region lookup counts as no region. Ad settings are read from fetcher on every call,
     * so each request sends the values current at that moment.
     */
    private suspend fun getParamsForSearchWithOffset(offset: Int): Map<String, Any> {
        val selectedRegion = selectedRegionRepository.getSelectedRegion().let {
            (it as? Response.Success)?.result
        }
        // Без выбранного региона используется регион с id "1"
        val regionId = selectedRegion?.id ?: "1"
        val adProvider = fetcher.getString("dalbebex_advertisement_provider")
        val yandexNativeAdFirstPosition =
            fetcher.getLong("dalbebex_yandex_native_ad_first_position")
        val yandexNativeAdInterval =
            fetcher.getLong("dalbebex_yandex_native_ad_interval")
        return mapOf(
            STORAGE_ID_KEY to LIVE_KEY,
            MAIN_SCREEN_KEY to 1,
            NO_CHECKED_HOT_KEY to 1,
            LIMIT_KEY to ITEMS_PER_REQUEST,
            OFFSET_KEY to offset,
            "commonRegionId" to regionId,
            AD_PROVIDER to adProvider,
            YANDEX_NATIVE_AD_FIRST_POSITION_KEY to yandexNativeAdFirstPosition,
            YANDEX_NATIVE_AD_INTERVAL_KEY to yandexNativeAdInterval
        )
    }

    /**
     * Copies the current list (none when null) into a new list, appends the page and passes only
     * the new items to offsetHolder. A null response or null results republishes the current items
     * unchanged.
     */
    private fun updateSearchResult(searchResponse: SearchResults?) {
        val items = mutableListOf<SearchResult>()
        val searchResults = searchResultsLiveData.value
        if (searchResults != null) {
            items.addAll(searchResults)
        }

        val updateItems = searchResponse?.results
        updateItems?.let {
            items.addAll(it)
            offsetHolder.addList(it)
        }
        searchResultsLiveData.value = items
    }

    /**
     * A new mapper is made for each response; a response without templates leaves components as it
     * is.
     */
    private fun updateTemplates(searchResponse: SearchResults) {
        val mapper = BffJsonComponentModelMapper()
        searchResponse.templates?.forEach {
            components[it.kind] = mapper.map(it.model)
        }
    }

    private fun sendOpenMenuClickEvent() {
        analyticsFacade.sendEvent("menu_click_open")
    }

    /**
     * Runs on io; when getCurrentUser returns null no identifiers are set.
     */
    private fun setCrashlyticsUserIdentifiers() {
        launch(coroutineContextProvider.io) {
            userRepository.getCurrentUser(true)?.let {
                DalbebexLogger.setCrashlyticsUserIdentifiers(it)
            }
        }
    }

    /**
     * Child region ids of the selected region, or an empty list when there is no selected region
     * or the lookup fails.
     */
    private suspend fun getSelectedChildRegions(): List<String> =
        withContext(coroutineContextProvider.io) {
            (selectedRegionRepository.getSelectedRegion().getOrNull()?.childRegionIds ?: emptySet()).toList()
        }

    /**
     * Fire-and-forget load on io; its result is not read here.
     */
    private fun loadAdvertsWithNote() {
        launch(coroutineContextProvider.io) {
            notesRepository.loadNotesFromApi()
        }
    }
}
