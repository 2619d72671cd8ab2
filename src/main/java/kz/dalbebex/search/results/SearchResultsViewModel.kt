/*
 * Loads pages of search results from a repository and publishes them, along with loading flags,
 * errors and a tooltip state, through LiveData for the screen. setModel must run before any load
 * or analytics call, because searchModel, screen and regionId are lateinit and are read there.
 * load, loadMore and refresh share the isLoadingInProgress flag, so a call made while a request is
 * running is dropped. Each request builds its parameters from the search model, remote config
 * values from fetcher and the repository offset. Successes replace the results LiveData and send a
 * "search_view" event, while failures are mapped to a SearchResultsError.
 */
package kz.dalbebex.search.results

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.UnknownHostException
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.ads.AdMobParamsProvider
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.objects.bff.SearchResult
import kz.dalbebex.region.domain.repository.SelectedRegionRepository
import kz.dalbebex.search.SearchResultsAnalyticsFactory
import kz.dalbebex.search.presentation.model.MapSearchParamsWrapper
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.results.presentation.model.NoConnectionError
import kz.dalbebex.search.results.presentation.model.OtherError
import kz.dalbebex.search.results.presentation.model.SearchResultsError
import kz.dalbebex.search.results.presentation.view.model.SearchResultsData
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.SingleLiveEvent
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer
import org.json.JSONObject

/**
 * Registers itself with the map-search-params observable on creation and unregisters in onCleared,
 * relaying each value into observableMapSearchParamsWrapper.
 */
class SearchResultsViewModel(
    private val searchResultsRepository: SearchResultsRepository,
    private val analyticsFacade: AnalyticsFacade,
    private val searchResultsAnalyticsFactory: SearchResultsAnalyticsFactory,
    private val fetcher: Fetcher,
    private val mapSearchParamsWrapperObserver: Observable<MapSearchParamsWrapper?>,
    private val contextProvider: CoroutineContextProvider,
    private val adMobParamsProvider: AdMobParamsProvider,
    private val selectedRegionRepository: SelectedRegionRepository,
) : ViewModel(), Observer<MapSearchParamsWrapper?> {

    /**
     * This is set inside the launched coroutine, and viewModelScope starts on Main.immediate, so a
     * main-thread caller sees it set before launch returns.
     */
    private var isLoadingInProgress = false
    private lateinit var regionId: String
    private lateinit var screen: String
    private lateinit var searchModel: SearchModel
    private var source: String? = null
    /**
     * Starts as false and is set to true after each successful response and after errors that are
     * not network or ResponseException errors.
     */
    private val listUpdated = SingleLiveEvent<Boolean>().apply { value = false }
    private val isLoading = SingleLiveEvent<Boolean>()
    private val isRefreshing = SingleLiveEvent<Boolean>()
    private val isLoadingMore = SingleLiveEvent<Boolean>()

    /**
     * Public and true by default; load turns it off for good once the model has search filters,
     * and the value is sent as the isHot request parameter.
     */
    var isHot: Boolean = true
    private val observableSearchResultsData = MutableLiveData<SearchResultsData>()
    private val observableMapSearchParamsWrapper = TorvilioMutableLiveData<MapSearchParamsWrapper?>()
    private val errorLiveData = TorvilioMutableLiveData<SearchResultsError>()
    private val tooltipStateLiveData = TorvilioMutableLiveData<Boolean>()


    fun getListUpdated(): SingleLiveEvent<Boolean> {
        return listUpdated
    }

    fun isLoading(): SingleLiveEvent<Boolean> {
        return isLoading
    }

    fun isRefreshing(): SingleLiveEvent<Boolean> {
        return isRefreshing
    }

    fun isLoadingMore(): SingleLiveEvent<Boolean> {
        return isLoadingMore
    }

    init {
        mapSearchParamsWrapperObserver.subscribe(this)
    }

    override fun onCleared() {
        super.onCleared()
        searchResultsRepository.reset()
        mapSearchParamsWrapperObserver.unsubscribe(this)
    }


    override fun notify(data: MapSearchParamsWrapper?) {
        observableMapSearchParamsWrapper.value = data
    }

    fun getObservableMapSearchParamsWrapper(): LiveData<MapSearchParamsWrapper?> {
        return observableMapSearchParamsWrapper
    }

    fun getErrorLiveData(): LiveData<SearchResultsError> {
        return errorLiveData
    }

    /**
     * The first read with no data yet starts a load, so setModel must already have been called or
     * the lateinit searchModel throws.
     */
    fun getObservableSearchResultsData(): MutableLiveData<SearchResultsData> {
        val value = observableSearchResultsData.value
        if (value == null) {
            load()
        }
        return observableSearchResultsData
    }

    fun getTooltipStateLiveData(): LiveData<Boolean> {
        return tooltipStateLiveData
    }

    /**
     * regionId is seeded from the model here and can be replaced later through setRegionId.
     */
    fun setModel(
        model: SearchModel,
        screen: String,
        source: String?,
    ) {
        searchModel = model
        this.screen = screen
        this.source = source
        this.regionId = model.regionId
    }

    fun onFilterClicked() {
        viewModelScope.launch(contextProvider.io) {
            analyticsFacade.sendEvent(
                "search_filter_click",
                EventParameter("category_id", searchModel.categoryId),
                searchResultsAnalyticsFactory.getGeoIdEventParameter(getRegionId()),
            )
        }
    }

    fun load() {


        // A call made while any load, loadMore or refresh is running is ignored rather than
        // queued.
        if (isLoadingInProgress) return

        if (searchModel.searchFilters != null) {
            isHot = false
        }

        viewModelScope.launch {
            isLoadingInProgress = true
            isLoading().value = true
            val response = searchResultsRepository.loadSearchResults(
                getSelectedChildRegions(),
                getParamsForSearch()
            )
            when (response) {
                is Response.Success -> {
                    // A null result leaves the shown data unchanged, but listUpdated is still
                    // raised.
                    response.result?.let(::updateSearchResults)
                    listUpdated.value = true
                }

                is Response.Error -> {
                    handleResponseError(response.error)

                }
            }
            // Both flags are cleared only after the response has been handled, so the error
            // LiveData is set before isLoading turns false.
            isLoading().value = false
            isLoadingInProgress = false
        }
    }


    /**
     * Sends the same request as load and shows isLoadingMore instead. Which page is fetched
     * depends only on searchResultsRepository.offset, which getParamsForSearch reads.
     */
    fun loadMore() {

        if (isLoadingInProgress) return

        viewModelScope.launch {
            isLoadingInProgress = true
            isLoadingMore().value = true
            val response = searchResultsRepository.loadSearchResults(
                getSelectedChildRegions(),
                getParamsForSearch()
            )
            when (response) {
                is Response.Success -> {
                    response.result?.let(::updateSearchResults)
                    listUpdated.value = true
                }

                is Response.Error -> {
                    handleResponseError(response.error)
                }
            }
            isLoadingMore().value = false
            isLoadingInProgress = false
        }

    }

    fun loadDrawingArea(params: Map<String, Any>?) {
        // A null map clears the drawn area. A non-null one is converted and later makes
        // getSelectedChildRegions skip region ids.
        searchModel.searchMapFilters = params?.let { Util.convertParameters(it) }
    }

    fun refresh() {

        // When busy, the refresh indicator is switched off at once so the pull-to-refresh spinner
        // does not stay visible with no request behind it.
        if (isLoadingInProgress) {
            isRefreshing.value = false
            return
        }

        viewModelScope.launch {
            isLoadingInProgress = true
            isRefreshing().value = true
            // Reset runs before the parameters are built, so this request reads the repository
            // offset only after the reset.
            searchResultsRepository.reset()
            val response = searchResultsRepository.loadSearchResults(
                getSelectedChildRegions(),
                getParamsForSearch()
            )
            when (response) {
                is Response.Success -> {
                    response.result?.let(::updateSearchResults)
                    listUpdated.value = true
                }

                is Response.Error -> {
                    handleResponseError(response.error)
                }
            }
            isRefreshing().value = false
            isLoadingInProgress = false
        }
    }

    /**
     * Based on the repository's paging offset, not on what the LiveData currently holds.
     */
    fun isEmpty() = searchResultsRepository.offset == 0

    /**
     * Counts the items in the last published result. For example, a value holding 50 results gives
     * 50, and no value yet gives 0.
     */
    fun offset(): Int = observableSearchResultsData.value?.result?.size ?: 0

    fun getTemplates(): Map<String, BffComponentModel> = searchResultsRepository.searchResultComponents

    fun onTooltipStateChanged(isHidden: Boolean) {
        tooltipStateLiveData.value = isHidden
    }

    /**
     * doOnFinal runs after the response is handled and before the in-progress flag is cleared.
     */
    private suspend fun loadSearchResults(doOnFinal: () -> Unit) {
        val response = searchResultsRepository.loadSearchResults(
            getSelectedChildRegions(),
            getParamsForSearch(),
        )
        when (response) {
            is Response.Success -> {
                response.result?.let(::updateSearchResults)
                listUpdated.value = true
            }

            is Response.Error -> {
                handleResponseError(response.error)
            }
        }
        doOnFinal()
        isLoadingInProgress = false
    }

    private fun updateSearchResults(searchResults: List<SearchResult>) {
        // The list is copied into a new ArrayList, and cityId is derived from the current region
        // id on each update.
        observableSearchResultsData.value = SearchResultsData(
            result = ArrayList(searchResults),
            categoryId = searchModel.categoryId,
            cityId = adMobParamsProvider.getCityId(getRegionId()),
            commercialUseCase = getCommercialUseCase()
        )
        // A screen analytics event is sent for every successful update, including each extra page.
        sendScreenAnalytics()
    }

    private fun handleResponseError(e: Throwable) {
        Logger.e(TAG, e.localizedMessage, e)
        // UnknownHostException and no-connection ResponseExceptions both end up as
        // NoConnectionError. Any other Throwable becomes OtherError with an empty message when it
        // has none, and only this branch also raises listUpdated.
        when (e) {
            is ResponseException -> handleRetrofitError(e)
            is UnknownHostException -> errorLiveData.value = NoConnectionError
            else -> {
                errorLiveData.value = OtherError(e.localizedMessage ?: "")
                listUpdated.value = true
            }
        }
    }


    private fun sendScreenAnalytics() {
        analyticsFacade.sendEvent(
            "search_view",
            searchResultsAnalyticsFactory.getAnalyticsModel(
                searchModel,
                screen,
                source,
            ),
        )
    }


    /**
     * Requests LIMIT (50) items starting at the repository offset. The two native-ad values are
     * read from fetcher as Long and narrowed with toInt.
     */
    private fun getParamsForSearch(): Map<String, Any> = createMap(
        isHot = isHot,
        limit = LIMIT,
        offset = searchResultsRepository.offset,
        categoryId = searchModel.categoryId,
        regionId = getRegionId(),
        searchFilter = searchModel.searchFilters,
        mapFilters = searchModel.searchMapFilters,
        adProvider = fetcher.getString("dalbebex_advertisement_provider"),
        yandexNativeAdFirstPosition = fetcher.getLong("dalbebex_yandex_native_ad_first_position")
            .toInt(),
        yandexNativeAdInterval = fetcher.getLong("dalbebex_yandex_native_ad_interval").toInt(),
        commercialUseCase = getCommercialUseCase()
    )


    fun getRegionId() = regionId

    /**
     * Changes the region used for later requests, analytics and cityId without touching
     * searchModel.regionId.
     */
    fun setRegionId(regionId: String) {
        this.regionId = regionId
    }


    private fun handleRetrofitError(responseException: ResponseException) {
        errorLiveData.value = when (responseException) {
            is ResponseException.NoConnectionException -> NoConnectionError
            else -> OtherError(responseException.localizedMessage)
        }
    }

    /**
     * The order of precedence is a drawn map area, then the model's explicit child regions, then
     * the stored selected region read on the io dispatcher. A failed or empty lookup falls back to
     * an empty list.
     */
    private suspend fun getSelectedChildRegions(): List<String> {
        val selectedRegionIds = searchModel.searchMapFilters
        // A drawn map area replaces any region restriction
        if (!selectedRegionIds.isNullOrBlank()) return emptyList()
        if (searchModel.childRegionIds.isNotEmpty()) return searchModel.childRegionIds
        return withContext(contextProvider.io) {
            selectedRegionRepository.getSelectedRegion().getOrNull()?.childRegionIds?.toList()
                ?: emptyList()
        }
    }


    /**
     * Reads "com.use_case" from the JSON in searchFilterValues. For example, {"com.use_case":"x"}
     * gives "x". A missing key or malformed JSON throws inside the try and gives null, as does a
     * null input.
     */
    private fun getCommercialUseCase(): String? = searchModel.searchFilterValues?.let {
        try {
            JSONObject(it).getString("com.use_case")
        } catch (e: Exception) {
            null
        }
    }


    companion object {
        /**
         * Page size sent with every request.
         */
        private const val LIMIT = 50

        private const val TAG = "SearchResultsViewModel"
    }
}
