/*
 * Drives a paged list of complex adverts. It builds query parameters from an applied quick filter
 * or from the saved search form, fetches pages on the IO context, and publishes items, progress,
 * errors, quick filter chips and a badge count through LiveData on the main context. Load entry
 * points set loadingSource and then call loadComplexList; that value picks the progress LiveData,
 * the badge rule and whether filter params are saved. Favorite toggles go through the favorites
 * repository, and changes pushed by observers wait in a map until they are applied to the shown
 * list. Call buttons fetch phones, then choose a direct call or a dialog.
 */
package kz.dalbebex.complex.results.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.R
import kz.dalbebex.advert.details.domain.model.AdvertPhones
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.api.response.FavoriteResponse
import kz.dalbebex.complex.domain.ComplexSearchRepository
import kz.dalbebex.complex.domain.ConvertQuickFilterParamsToQueryMapUseCase
import kz.dalbebex.complex.domain.SaveQuickFilterParamsUseCase
import kz.dalbebex.complex.domain.SaveQuickFilterResetParamsUseCase
import kz.dalbebex.complex.domain.model.ComplexAdvert
import kz.dalbebex.complex.domain.model.ComplexListBaseItem
import kz.dalbebex.complex.domain.model.ComplexListHeader
import kz.dalbebex.complex.domain.model.ComplexListLandingButton
import kz.dalbebex.complex.domain.model.ComplexPhoto
import kz.dalbebex.complex.domain.model.ComplexQuickFilter
import kz.dalbebex.complex.domain.model.ComplexSearch
import kz.dalbebex.complex.results.domain.PhotoSwipeAnalyticsModel
import kz.dalbebex.complex.results.domain.QuickFiltersAnalyticsFacade
import kz.dalbebex.complex.results.presentation.model.ComplexFavoriteData
import kz.dalbebex.complex.results.presentation.model.ComplexListAction
import kz.dalbebex.complex.results.presentation.model.ComplexListLoadingSource
import kz.dalbebex.complex.results.presentation.model.ComplexListQuickFilter
import kz.dalbebex.complex.results.presentation.model.ComplexListUpdateData
import kz.dalbebex.complex.results.presentation.model.ComplexNavigation
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsData
import kz.dalbebex.favorites.analytics.FavoriteAnalyticsFacade
import kz.dalbebex.favorites.complex.domain.ComplexAdvertState
import kz.dalbebex.favorites.complex.domain.ComplexFavoritesRepository
import kz.dalbebex.ordercall.presentation.OrderCallComplexViewData
import kz.dalbebex.search.results.presentation.model.NoConnectionError
import kz.dalbebex.search.results.presentation.model.OtherError
import kz.dalbebex.search.results.presentation.model.SearchResultsError
import kz.dalbebex.searchcomplex.data.query.model.ComplexSearchQueryParameter
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer
import kz.dalbebex.utils.state.ProgressState
import kz.dalbebex.utils.toStringOrEmpty
import kz.dalbebex.utils.toStringOrNull

private const val BASE_PAGE = 1
private const val DEFAULT_VALUE = 0
private const val FIRST_PARAMETER_INDEX = 0
private const val ONE_PHOTO = 1
/**
 * Sent as isLayout in the data of every order-call dialog this class opens.
 */
private const val IS_LAYOUT = "0"
private const val PAGE_PARAMETER_KEY = "page"
/**
 * Target of the landing button item that goes into each loaded page that has adverts.
 */
private const val COMPLEX_LANDING_URL = "https://special.landing.example/novostroiki"
const val COMPLEX_LISTING = "complex_listing"

/**
 * Subscribes itself to list-reload and favorite actions at creation and unsubscribes in onCleared.
 * When isFromSimilarComplexes is true, preset quick filters are not applied automatically.
 */
@SuppressWarnings("TooManyFunctions", "LongParameterList")
class ComplexListViewModel(
    private val complexSearchRepository: ComplexSearchRepository,
    private val searchComplexQueryRepository: SearchComplexQueryRepository,
    private val complexSearchParamsUpdateObserver: Observable<ComplexListAction>,
    private val complexListEventHandler: ComplexListEventHandler,
    private val contextProvider: CoroutineContextProvider,
    internal val saveQuickFilterParamsUseCase: SaveQuickFilterParamsUseCase,
    internal val saveQuickFilterResetParamsUseCase: SaveQuickFilterResetParamsUseCase,
    private val convertQuickFilterParamsMapUseCase: ConvertQuickFilterParamsToQueryMapUseCase,
    private val quickFiltersAnalyticsFacade: QuickFiltersAnalyticsFacade,
    internal val complexFavoritesRepository: ComplexFavoritesRepository,
    private val favoriteStateObservable: Observable<ComplexListAction>,
    private val complexFavoritesObservable: Observable<ComplexAdvertState>,
    private val favoriteAnalyticsFacade: FavoriteAnalyticsFacade,
    private val resourceManager: ResourceManager,
    private val isFromSimilarComplexes: Boolean = false,
) : ViewModel(), ComplexAdvertItemListener, Observer<ComplexListAction> {

    /**
     * Last successful search response. Pagination and quick filter lookup read it, and
     * clearComplexData sets it back to null.
     */
    private var complexSearchResult: ComplexSearch? = null
    /**
     * Every load entry point sets this before loading. It picks the progress LiveData, the
     * analytics event, the badge rule and whether quick filter params are saved.
     */
    private var loadingSource = ComplexListLoadingSource.FIRST_LOADING
    /**
     * Most recent load. Every entry point that calls loadComplexList returns early while this job
     * is active, so loads never overlap.
     */
    private var loadListJob: Job? = null
    /**
     * Page number of the last successful response, or 0 before any response and after a reset. The
     * next request asks for currentPage + 1.
     */
    private var currentPage = 0
    /**
     * Quick filter whose params drive the next query. When it is null, the saved search form is
     * used instead.
     */
    private var appliedQuickFilter: ComplexQuickFilter? = null
    /**
     * True when the last chip list build moved the applied chip to index 0.
     */
    private var isAppliedQuickFilterMovedToFront = false
    /**
     * Set once a preset filter has been auto-applied, so later chip builds skip auto-apply until
     * onBackPressed clears the flag.
     */
    private var isQuickFilterApplied: Boolean = false

    /**
     * Favorite changes received through notify, keyed by complex userId, waiting to be applied to
     * the shown list. The map is emptied after each apply.
     */
    private val complexAdvertStates: HashMap<Long, Boolean> = hashMapOf()

    private val _listUpdated = TorvilioMutableLiveData<ComplexListUpdateData>()
    private val loadingProgressStateLiveData = TorvilioMutableLiveData<ProgressState>()
    private val refreshingProgressStateLiveData = TorvilioMutableLiveData<ProgressState>()
    private val loadingMoreProgressStateLiveData = TorvilioMutableLiveData<ProgressState>()
    /**
     * Items shown in the list: an optional header, landing buttons and adverts. Each successful
     * page is appended to the current value.
     */
    private val complexSearchAdvertsListLiveData = TorvilioMutableLiveData<List<ComplexListBaseItem>>()
    private val _errorLiveData = TorvilioMutableLiveData<SearchResultsError>()
    private val _filterBadgeCounterLiveData = TorvilioMutableLiveData<Int>()
    private val quickFiltersLiveData = TorvilioMutableLiveData<List<ComplexListQuickFilter>>()
    /**
     * Emits an event telling the chip row to scroll back; it is sent on every full reload.
     */
    private val quickFiltersResetScrollLiveData = TorvilioMutableLiveData<Event<Unit>>()
    private val _complexFavoriteStateLiveData = TorvilioMutableLiveData<ComplexFavoriteData>()
    private val _errorSnackbarLiveData = TorvilioMutableLiveData<Event<Unit>>()
    private val _urlLiveData = TorvilioMutableLiveData<String>()
    private val _navigationLiveData = TorvilioMutableLiveData<ComplexNavigation>()

    init {
        // Initial update state. The first flag stays false until a successful response sets it to
        // true. The second flag is the list-empty flag, which is true before any data arrives.
        _listUpdated.value = ComplexListUpdateData(false, true)

        complexSearchParamsUpdateObserver.subscribe(this)
        favoriteStateObservable.subscribe(this)
    }

    val filterBadgeCounterLiveData: LiveData<Int>
        get() = _filterBadgeCounterLiveData

    val errorLiveData: LiveData<SearchResultsError>
        get() = _errorLiveData

    val complexSearchAdvertsList: LiveData<List<ComplexListBaseItem>>
        get() = complexSearchAdvertsListLiveData

    val loadingProgressState: LiveData<ProgressState>
        get() = loadingProgressStateLiveData

    val refreshingProgressState: LiveData<ProgressState>
        get() = refreshingProgressStateLiveData

    val loadingMoreProgress: LiveData<ProgressState>
        get() = loadingMoreProgressStateLiveData

    val listUpdated: LiveData<ComplexListUpdateData>
        get() = _listUpdated

    val quickFilters: LiveData<List<ComplexListQuickFilter>>
        get() = quickFiltersLiveData

    val quickFiltersResetScroll: LiveData<Event<Unit>>
        get() = quickFiltersResetScrollLiveData

    val complexFavoriteStateLiveData: LiveData<ComplexFavoriteData>
        get() = _complexFavoriteStateLiveData

    val errorSnackbarLiveData: LiveData<Event<Unit>>
        get() = _errorSnackbarLiveData

    val urlLiveData: LiveData<String>
        get() = _urlLiveData

    val navigationLiveData: LiveData<ComplexNavigation>
        get() = _navigationLiveData

    override fun onCleared() {
        // Drops both observer subscriptions and cancels a running load, so a pending request and
        // its handling stop with the view model.
        complexSearchParamsUpdateObserver.unsubscribe(this)
        favoriteStateObservable.unsubscribe(this)
        loadListJob?.cancel()
    }

    // ComplexAdvertItemListener

    override fun onOrderCallClicked(complex: ComplexAdvert, eventScreen: String) {
        // Reports the click with a free flag that is the inverse of isPaid. Then it opens the
        // order-call dialog, whose description differs for paid and free complexes.
        sendOrderCallClickedEvent(complex.userId.toStringOrEmpty(), eventScreen, !complex.isPaid)
        navigateToOrderCall(
            complex = complex,
            eventScreen = eventScreen,
            dialogTitleResId = R.string.new_buildings_order_call_dialog_message,
            dialogDescriptionResId = if (complex.isPaid) {
                R.string.new_buildings_order_call_paid_complex_dialog_title
            } else {
                R.string.new_buildings_order_call_free_complex_dialog_title
            }
        )
    }

    /**
     * Reports the call click and loads phones on the IO context. It then switches to main to
     * choose the navigation from the result; a failed phone request gives null.
     */
    override fun onMakeCallClicked(complex: ComplexAdvert, eventScreen: String) {
        sendCallClickedEvent(complex.userId.toStringOrEmpty(), eventScreen, !complex.isPaid, "click")
        viewModelScope.launch(contextProvider.io) {
            val complexPhones = getPhones(complex.userId.toStringOrEmpty())
            withContext(contextProvider.main) {
                handleNavigationAfterCallClicked(complexPhones, complex, eventScreen)
            }
        }
    }

    override fun onPhotoSwiped(photoSwipeAnalyticsModel: PhotoSwipeAnalyticsModel) {
        // Decrement the total photo count before reporting
        photoSwipeAnalyticsModel.totalPhotoCount -= 1

        complexListEventHandler.sendPhotoSwipeEvent(photoSwipeAnalyticsModel)
    }

    /**
     * Sends analytics with the state the user is switching to, then removes or adds based on the
     * advert's current flag. The flag itself changes only after a successful response.
     */
    override fun onFavoriteClicked(complexAdvert: ComplexAdvert) {
        sendFavoriteAnalyticsEvent(complexAdvert = complexAdvert)
        if (complexAdvert.isFavorite) deleteFromFavorites(complexAdvert) else saveToFavorites(complexAdvert)
    }

    override fun onComplexClicked(complexId: String) {
        complexListEventHandler.sendComplexDetailClickEvent(complexId)
    }

    // Observer action
    override fun notify(data: ComplexListAction) {
        // LoadComplexList starts a full reload. FavoriteAction records the new state by id and
        // applies it to the shown list at once.
        when (data) {
            is ComplexListAction.LoadComplexList -> onLoadComplexes()
            is ComplexListAction.FavoriteAction -> {
                // The id string must parse as a Long; toLong throws otherwise.
                complexAdvertStates[data.complexId.toLong()] = data.isFavorite

                updateComplexFavoriteStates()
            }
        }
    }

    // View Actions

    fun onLoadComplexes() {
        // Full reload. It is ignored while a load runs. Otherwise it drops the applied quick
        // filter, empties and scrolls back the chips, and clears the list in a main coroutine
        // launched before the load's coroutine.
        if (loadListJob?.isActive == true) return
        viewModelScope.launch(contextProvider.main) {
            setLoadingSource(ComplexListLoadingSource.FIRST_LOADING)
            resetAppliedQuickFilter()
            clearQuickFilters()
            quickFiltersResetScrollLiveData.value = Event(Unit)
            clearComplexData()
        }
        loadComplexList()
    }

    /**
     * Applies any favorite changes still held in complexAdvertStates to the shown list.
     */
    fun onShown() {
        updateComplexFavoriteStates()
    }

    fun onLoadMore() {
        // Loads the next page only when no load is running and the last response indicates that
        // more pages exist.
        if (loadListJob?.isActive == true || !isNextPageExist()) return
        setLoadingSource(ComplexListLoadingSource.MORE_LOADING)
        loadComplexList()
    }

    fun onRefresh() {
        // A running load blocks refresh, so the refresh indicator is stopped at once instead.
        if (loadListJob?.isActive == true) {
            refreshingProgressStateLiveData.value = ProgressState.Done
            return
        }
        setLoadingSource(ComplexListLoadingSource.REFRESH_LOADING)
        // The applied quick filter is kept, so the refresh reruns the same query from page one.
        clearQuickFilters()
        clearComplexData()
        loadComplexList()
    }

    fun onMainFiltersClicked() {
        complexListEventHandler.sendSearchFilterClickEvent()
    }

    fun onBackPressed() {
        // Clears the stored search form on IO and reopens preset auto-apply for the next chip
        // build.
        viewModelScope.launch(contextProvider.io) {
            searchComplexQueryRepository.clearSearchFormItemsOnCloseComplexes()
        }

        isQuickFilterApplied = false
    }

    fun applyQuickFilter(quickFilterId: String) {
        // Applying a filter is ignored while a load is running. ignoreQuickFilter has the same
        // check, so a reset never starts a second load alongside one already running.
        if (loadListJob?.isActive == true) return
        // Looks the filter up by id in the last response. An unknown id leaves it null, so the
        // load falls back to the saved search and no apply event is sent.
        initializeQuickFilter(quickFilterId)

        // The source must be set before the analytics call, which reads it to choose the applied
        // event over the discarded one.
        setLoadingSource(ComplexListLoadingSource.APPLY_QUICK_FILTERS)
        sendQuickFilterClickedAnalyticsEvent()
        resetPageCounter()
        clearComplexData()
        loadComplexList()
    }

    fun ignoreQuickFilter() {
        if (loadListJob?.isActive == true) return
        // Reset load. The applied filter stays set until the load finishes, because the query and
        // the badge still read its region and counts.
        setLoadingSource(ComplexListLoadingSource.RESET_QUICK_FILTERS)
        sendQuickFilterClickedAnalyticsEvent()
        clearComplexData()

        // Empties the chips right away only when the applied chip sat at the front. Otherwise the
        // old chips stay until the response rebuilds them.
        if (isAppliedQuickFilterMovedToFront) clearQuickFilters()

        loadComplexList()
    }

    fun onComplexListLandingClicked(url: String) {
        complexListEventHandler.sendComplexListLandingClickEvent()
        _urlLiveData.value = url
    }

    fun onCallConsultationDialogCallButtonClicked(complexId: String) {
        // Calls started from the consultation dialog are always reported as free, with the action
        // set to phone.
        sendCallClickedEvent(complexId, screen = "complex_listing", isFree = true, action = "phone")
    }

    // Quick filters

    private fun initializeQuickFilter(quickFilterId: String) {
        // Searches only the last response's quick filters, so it finds nothing before the first
        // successful load or after a clear.
        appliedQuickFilter = complexSearchResult?.quickFilters?.find { it.id == quickFilterId }
    }

    private fun sendQuickFilterClickedAnalyticsEvent() {
        // Sends nothing when no filter is applied. The APPLY source reports the filter as applied;
        // any other source reports it as discarded.
        appliedQuickFilter?.let {
            if (loadingSource == ComplexListLoadingSource.APPLY_QUICK_FILTERS) {
                quickFiltersAnalyticsFacade.onQuickFilterApplied(it.id, it.title)
            } else {
                quickFiltersAnalyticsFacade.onQuickFilterDiscarded(it.id, it.title)
            }
        }
    }

    // Errors

    private fun handleError(error: Exception) {
        // ResponseException goes to its own mapping. Unknown-host, timeout and no-connection
        // exceptions become NoConnectionError, and anything else becomes OtherError with the
        // exception's localized message.
        if (error is ResponseException) {
            handleRetrofitError(error)
        } else {
            when (error) {
                is UnknownHostException,
                is SocketTimeoutException,
                is NoConnectionException -> _errorLiveData.value = NoConnectionError
                else -> _errorLiveData.value = OtherError(error.localizedMessage)
            }
        }
    }

    private fun handleRetrofitError(responseException: ResponseException) {
        // Only the NoConnectionException subtype maps to NoConnectionError; every other response
        // failure keeps its message.
        _errorLiveData.value = if (responseException is ResponseException.NoConnectionException) {
            NoConnectionError
        } else {
            OtherError(responseException.localizedMessage)
        }
    }

    // Pagination

    private fun isNextPageExist(): Boolean {
        val complexAdvertTotal = complexSearchResult?.complexTotalNumber ?: 0
        val pageSize = complexSearchResult?.pageSize ?: 1
        val currentPage = (complexSearchResult?.page ?: 0) + 1

        return currentPage <= complexAdvertTotal / pageSize + 1
    }

    // Load data

    private fun loadComplexList() {
        // Runs on main. It marks progress, fetches on IO, updates the badge, drops the filter
        // after a reset load, then marks done. The response is handled on main inside
        // requestComplexAdvertList, so chips and appliedQuickFilter are already updated when the
        // badge reads them.
        loadListJob = viewModelScope.launch(contextProvider.main) {
            setLoadingState(ProgressState.Loading)
            withContext(contextProvider.io) {
                requestComplexAdvertList(getComplexQueryParams())
            }

            updateFilterBadgeCounter()
            // Cleared only after the badge update, which on a reset load shows the discarded
            // filter's region parameter count.
            if (loadingSource == ComplexListLoadingSource.RESET_QUICK_FILTERS) resetAppliedQuickFilter()

            setLoadingState(ProgressState.Done)
        }
    }

    /**
     * Forgets the last response and page and empties the list, so the next request starts at page
     * 1 and list building starts with no old items.
     */
    private fun clearComplexData() {
        complexSearchResult = null
        complexSearchAdvertsListLiveData.value = emptyList()
        resetPageCounter()
    }

    internal suspend fun requestComplexAdvertList(searchComplexQueryParameters: Map<String, String>) {
        // Requests currentPage + 1. The caller's parameters are added afterwards, so a page key
        // among them replaces this one.
        val queryParameters = mutableMapOf(PAGE to (currentPage + 1).toString())
        queryParameters.putAll(searchComplexQueryParameters)
        val response = complexSearchRepository.getComplexAdvertList(queryParameters)
        // Response handling sets LiveData values and view-model state, so it switches back to the
        // main context.
        withContext(contextProvider.main) {
            handleComplexSearchResponse(response, searchComplexQueryParameters)
        }
    }

    /**
     * Turns stored parameters into a query map. Consecutive entries with the same key share a
     * running index: two one-of-many entries for key k valued 1 and 2 become k[0]=1 and k[1]=2. A
     * key that reappears after a different key restarts at 0. Entries without an index overwrite
     * one another, and the last value wins.
     */
    private fun getSearchComplexQueryParametersMap(filterParametersList: List<ComplexSearchQueryParameter>?): Map<String, String> {
        val mutableMap = mutableMapOf<String, String>()

        var previousParameterKey = ""
        var parameterIndex = 0

        filterParametersList?.forEach { parameter ->
            if (parameter.key != previousParameterKey) {
                previousParameterKey = parameter.key
                parameterIndex = 0
            }

            val parameterKey = getPreparedParameterKey(parameter, parameterIndex)
            mutableMap[parameterKey] = parameter.value

            parameterIndex++
        }

        return mutableMap
    }

    private fun getPreparedParameterKey(complexSearchQuery: ComplexSearchQueryParameter, parameterIndex: Int): String {
        // Only one-of-many keys get an index suffix, and REGION_ALIAS never gets one.
        return if (complexSearchQuery.isOneOfMany && complexSearchQuery.key != REGION_ALIAS) {
            "${complexSearchQuery.key}[${parameterIndex}]"
        } else {
            complexSearchQuery.key
        }
    }

    private fun handleComplexSearchResponse(
        response: Response<ComplexSearch, Exception>,
        searchComplexQueryParameters: Map<String, String>
    ) {
        when (response) {
            is Response.Success -> {
                // Stores the response and its page number and appends the new items. It then
                // publishes the update flag, with emptiness checked after the append.
                complexSearchResult = response.result
                currentPage = complexSearchResult?.page ?: 0
                complexSearchAdvertsListLiveData.value = getPreparedComplexAdvertsList(response.result)
                _listUpdated.value = ComplexListUpdateData(true, isComplexSearchResultEmpty())
                // Chips are rebuilt against this request's parameters, which decide which chip is
                // checked.
                setUpQuickFilters(searchComplexQueryParameters)

                // Filter parameters are saved only for apply and reset loads. The search view
                // event is sent after every successful load.
                viewModelScope.launch(contextProvider.io) {
                    if (loadingSource in listOf(
                            ComplexListLoadingSource.APPLY_QUICK_FILTERS,
                            ComplexListLoadingSource.RESET_QUICK_FILTERS
                        )
                    ) {
                        saveQuickFilterParamsUseCase.execute(searchComplexQueryParameters)
                    }
                    complexListEventHandler.sendSearchViewEvent()
                }
            }
            is Response.Error -> handleError(response.error)
        }
    }

    private fun isComplexSearchResultEmpty(): Boolean {
        // Reads the list just published, so it is true only when this page and every earlier page
        // produced no items.
        return complexSearchAdvertsListLiveData.value.isNullOrEmpty()
    }

    // View data convert

    private fun getPreparedComplexAdvertsList(complexSearch: ComplexSearch): List<ComplexListBaseItem> {
        // Builds the next list value. It sets each new advert's favorite flag from the repository,
        // adjusts its photos, then appends to the current items. A null data field yields an empty
        // list, which replaces everything shown.
        val complexAdvertDataList = complexSearch.data ?: return emptyList()
        complexAdvertDataList.forEach { complexAdvert ->
            complexAdvert.isFavorite = isFavoriteComplex(complexAdvert.userId)
            updateComplexPhotosIfNecessary(complexAdvert.complexPhotos, complexAdvert.phoneButtonsVisible)
        }

        val mutableList = mutableListOf<ComplexListBaseItem>()

        // Keeps earlier pages; clearComplexData empties this before fresh loads.
        complexSearchAdvertsListLiveData.value?.let(mutableList::addAll)

        val title = complexSearch.title
        // The header is added only on the first page that has data and a title, and it carries the
        // total count.
        if (mutableList.isEmpty() && complexAdvertDataList.isNotEmpty() && title != null) {
            mutableList.add(ComplexListHeader(title, complexSearch.complexTotalNumber))
        }

        // A landing button precedes the adverts of each non-empty page, including pages added by
        // load more.
        if (complexAdvertDataList.isNotEmpty()) {
            mutableList.add(ComplexListLandingButton(COMPLEX_LANDING_URL))
        }

        mutableList.addAll(complexAdvertDataList)

        return mutableList
    }

    private fun updateComplexPhotosIfNecessary(complexPhotos: MutableList<ComplexPhoto>, phoneButtonsVisible: Boolean) {
        // When phone buttons are visible and at least one photo exists, a copy of the first
        // photo's URL is added as the calling slide; from five photos up it replaces the last one
        // instead. Example: two photos become three, and the new one is call-enabled because 3 >
        // 1.
        phoneButtonsVisible.also {
            if (it && complexPhotos.isNotEmpty()) {
                val callComplexPhoto = ComplexPhoto(complexPhotos.first().url)

                if (complexPhotos.size < MAX_COMPLEX_PHOTO_NUMBER) {
                    complexPhotos.add(callComplexPhoto)
                } else {
                    complexPhotos[complexPhotos.lastIndex] = callComplexPhoto
                }

                callComplexPhoto.isCallingEnabled = complexPhotos.size > ONE_PHOTO
            }
        }
    }

    /**
     * Apply and reset quick filter loads share the first-loading indicator.
     */
    private fun setLoadingState(progressState: ProgressState) {
        when (loadingSource) {
            ComplexListLoadingSource.FIRST_LOADING -> loadingProgressStateLiveData.value = progressState
            ComplexListLoadingSource.MORE_LOADING -> loadingMoreProgressStateLiveData.value = progressState
            ComplexListLoadingSource.REFRESH_LOADING -> refreshingProgressStateLiveData.value = progressState
            else -> loadingProgressStateLiveData.value = progressState
        }
    }

    /**
     * Publishes the chip list and, on first loading only, reports which chips were shown.
     */
    private fun setUpQuickFilters(searchQueryParameters: Map<String, String>) {
        val quickFilters = getQuickFiltersToDisplay(searchQueryParameters)
        quickFiltersLiveData.value = quickFilters
        sendQuickFiltersShownAnalyticsEvent(quickFilters)
    }

    /**
     * Moves the quick filter whose params match the applied search parameters
     * to the top of the list on first loading
     */
    private fun getQuickFiltersToDisplay(searchQueryParameters: Map<String, String>): MutableList<ComplexListQuickFilter> {
        // Int.MIN_VALUE means no chip has been chosen yet. Chips without content are dropped
        // first, so indexes match the returned list. A chip is checked when its converted params
        // equal the request params and no earlier chip matched. A preset chip is also checked
        // while auto-apply is open and the list is not for similar complexes; its params are then
        // saved on IO. The last checked chip becomes appliedQuickFilter.
        var initializedFilterPosition = Int.MIN_VALUE

        var quickFiltersList = complexSearchResult?.quickFilters
            ?.filter { it.hasContent() }
            ?.mapIndexed { index, quickFilter ->
                val convertedQuickFilterParams = convertQuickFilterParamsMapUseCase.execute(quickFilter.params)

                var isFilterApplied = convertedQuickFilterParams == searchQueryParameters
                    && initializedFilterPosition == Int.MIN_VALUE

                if (!isQuickFilterApplied && quickFilter.isPreset && !isFromSimilarComplexes) {
                    val convertedResetParams = quickFilter.resetParams
                        ?.let(convertQuickFilterParamsMapUseCase::execute)
                    isQuickFilterApplied = true

                    viewModelScope.launch(contextProvider.io) {
                        saveQuickFilterParams(convertedResetParams, convertedQuickFilterParams)
                    }
                    isFilterApplied = true
                }

                if (isFilterApplied) {
                    appliedQuickFilter = quickFilter
                    initializedFilterPosition = index
                }

                ComplexListQuickFilter(
                    id = quickFilter.id,
                    title = quickFilter.title,
                    isCheckedInitially = isFilterApplied,
                )
            }?.toMutableList() ?: mutableListOf()

        // Example: a checked chip at index 2 of A, B, C gives C, A, B. For other sources the order
        // is kept and the flag is cleared.
        if (loadingSource == ComplexListLoadingSource.FIRST_LOADING && initializedFilterPosition >= 0) {
            val initializedFilter = quickFiltersList[initializedFilterPosition]
            quickFiltersList.removeAt(initializedFilterPosition)
            quickFiltersList.add(FIRST_ELEMENT_INDEX, initializedFilter)
            isAppliedQuickFilterMovedToFront = true
        } else {
            isAppliedQuickFilterMovedToFront = false
        }

        return quickFiltersList
    }

    private fun sendQuickFiltersShownAnalyticsEvent(displayedQuickFilters: List<ComplexListQuickFilter>) {
        if (loadingSource == ComplexListLoadingSource.FIRST_LOADING && displayedQuickFilters.isNotEmpty()) {
            // Ids and titles are joined with joinToString's default comma-and-space separator; for
            // example, ids a and b give "a, b".
            val allQuickFilterIdsJoinedToString = getAllVisibleQuickFilterIds(displayedQuickFilters)
            val allQuickFilterAliasesJoinedToString = getAllVisibleQuickFilterAliases(displayedQuickFilters)
            quickFiltersAnalyticsFacade.onQuickFiltersDisplayed(
                idsContainer = allQuickFilterIdsJoinedToString,
                titlesContainer = allQuickFilterAliasesJoinedToString,
            )
        }
    }

    private fun getAllVisibleQuickFilterIds(quickFilters: List<ComplexListQuickFilter>): String {
        return quickFilters.joinToString(transform = allVisibleQuickFilterIdTransform)
    }

    private fun getAllVisibleQuickFilterAliases(quickFilters: List<ComplexListQuickFilter>): String {
        return quickFilters.joinToString(transform = allVisibleQuickFilterAliasTransform)
    }

    private fun resetPageCounter() {
        currentPage = 0
    }

    private fun setLoadingSource(source: ComplexListLoadingSource) {
        loadingSource = source
    }

    private fun resetAppliedQuickFilter() {
        appliedQuickFilter = null
    }

    private suspend fun updateFilterBadgeCounter() {
        // An applied filter supplies the count; without one, the saved search parameters are
        // counted.
        appliedQuickFilter?.also(::updateBadgeCounterFromQuickFilter)
            ?: updateBadgeCounterFromSavedSearch()
    }

    private fun updateBadgeCounterFromQuickFilter(quickFilter: ComplexQuickFilter) {
        // Reset loads show the filter's region parameter count; other loads show its badge amount.
        _filterBadgeCounterLiveData.value =
            if (loadingSource == ComplexListLoadingSource.RESET_QUICK_FILTERS) {
                quickFilter.regionParamsCount
            } else {
                quickFilter.filterAmountForBadge
            }
    }

    private suspend fun updateBadgeCounterFromSavedSearch() {
        // Reads the saved parameters on IO, then sets the count back on the caller's main context.
        val savedFilters = withContext(contextProvider.io) {
            searchComplexQueryRepository.getComplexSearchQueryParameters()
        }
        _filterBadgeCounterLiveData.value = getFilterParametersCounter(savedFilters)
    }

    /**
     * Counts distinct keys. It skips ignoredParameterKeys, and it skips REGION_ALIAS once a
     * COUNTRY key has appeared earlier in the list. Example: keys COUNTRY, REGION_ALIAS, price,
     * price, zoom give 2, namely COUNTRY and price.
     */
    private fun getFilterParametersCounter(parameterList: List<ComplexSearchQueryParameter>): Int {
        val filterParametersCountList = mutableSetOf<String>()
        var isCountryItemReturned = false

        parameterList.forEach {
            val parameterKey = it.key

            if (parameterKey == COUNTRY) isCountryItemReturned = true

            val isNotCountryOrRegionItem = isCountryItemReturned && parameterKey == REGION_ALIAS
            if (isNotCountryOrRegionItem || parameterKey in ignoredParameterKeys) return@forEach

            filterParametersCountList.add(parameterKey)
        }

        return filterParametersCountList.size
    }

    /**
     * With an applied filter, reset loads send its non-blank region alias plus the stored reset
     * parameters, and other loads send its converted params. Without one, the saved parameters are
     * sent, and the reset parameters are added only when none of their keys already appear there.
     * Example: saved price and reset regionAlias share no key, so both are sent.
     */
    internal suspend fun getComplexQueryParams(): Map<String, String> {
        appliedQuickFilter?.also { quickFilter ->
            val queryParams =
                if (loadingSource == ComplexListLoadingSource.RESET_QUICK_FILTERS) {
                    mutableMapOf<String, String>().apply {
                        quickFilter.params.regionAlias.also {
                            if (it.isNotBlank()) put(REGION_ALIAS, it)
                        }
                        // Reset entries are put after the region alias, so a REGION_ALIAS among
                        // them replaces the filter's alias.
                        getSearchComplexQueryParametersMap(searchComplexQueryRepository.getQueryResetParameters())
                            .let(::putAll)
                    }
                } else {
                    convertQuickFilterParamsMapUseCase.execute(quickFilter.params)
                }

            if (queryParams != null) return queryParams
        }

        val savedQueryParams = searchComplexQueryRepository.getComplexSearchQueryParameters().toMutableList()
        val resetQueryParams = searchComplexQueryRepository.getQueryResetParameters()

        val hasKeysIntersection = savedQueryParams.any { savedParam ->
            resetQueryParams.any { it.key == savedParam.key }
        }
        if (!hasKeysIntersection) savedQueryParams.addAll(resetQueryParams)

        return getSearchComplexQueryParametersMap(savedQueryParams)
    }

    private fun clearQuickFilters() {
        quickFiltersLiveData.value = emptyList()
    }

    // Complex favorites
    private fun isFavoriteComplex(complexId: Long?): Boolean {
        // A null id counts as not favorite.
        return complexId?.let { complexFavoritesRepository.isFavoriteComplex(it) } ?: false
    }

    private fun saveToFavorites(complexAdvert: ComplexAdvert) {
        // An advert without a userId is not sent to the repository; only the analytics event from
        // the click goes out.
        val complexId: Long = complexAdvert.userId ?: return

        viewModelScope.launch(contextProvider.main) {
            // The request runs on IO and its result is handled on main, where LiveData values are
            // set.
            val state = withContext(contextProvider.io) {
                saveComplexToFavoritesResponse(complexId, complexAdvert)
            }

            handleComplexFavoriteStateChangeResponse(
                response = state,
                complexAdvert = complexAdvert,
                isComplexAddedToFavorites = true,
            )
        }
    }

    private fun deleteFromFavorites(complexAdvert: ComplexAdvert) {
        // Same null-id rule as saving: without a userId nothing is removed.
        val complexId: Long = complexAdvert.userId ?: return

        viewModelScope.launch(contextProvider.main) {
            val state = withContext(contextProvider.io) {
                deleteComplexFromFavoritesResponse(complexId)
            }

            handleComplexFavoriteStateChangeResponse(
                response = state,
                complexAdvert = complexAdvert,
                isComplexAddedToFavorites = false,
            )
        }
    }

    private fun handleComplexFavoriteStateChangeResponse(
        response: Response<FavoriteResponse, Exception>,
        complexAdvert: ComplexAdvert,
        isComplexAddedToFavorites: Boolean,
    ) {
        when (response) {
            is Response.Success -> {
                // On success, the advert's flag is updated, the view is told which id changed, and
                // the new state is posted to complexFavoritesObservable for other subscribers.
                complexAdvert.isFavorite = isComplexAddedToFavorites
                updateFavoriteState(complexAdvert.userId.toString(), complexAdvert.isFavorite)
                complexFavoritesObservable.post(
                    ComplexAdvertState(
                        complexId = complexAdvert.userId ?: Long.MIN_VALUE,
                        isFavorite = isComplexAddedToFavorites,
                    )
                )
            }

            is Response.Error -> {
                // On failure, the flag stays unchanged and only a snackbar event is emitted.
                _errorSnackbarLiveData.value = Event(Unit)
            }
        }
    }

    private fun updateFavoriteState(complexId: String, isFavorite: Boolean) {
        _complexFavoriteStateLiveData.value = ComplexFavoriteData(
            complexId = complexId,
            isFavorite = isFavorite,
        )
    }

    private fun sendFavoriteAnalyticsEvent(complexAdvert: ComplexAdvert) {
        // isFavorite is the state after the click, which is the inverse of the current flag.
        favoriteAnalyticsFacade.sendFavoriteClickEvent(
            isFavorite = !complexAdvert.isFavorite,
            favoriteAnalyticsData = FavoriteAnalyticsData(
                category = "complex",
                source = "complex_listing",
                complexName = complexAdvert.name,
                complexId = complexAdvert.userId.toStringOrNull(),
            )
        )
    }

    private fun updateComplexFavoriteStates() {
        // Does nothing when no changes are pending. Otherwise, on IO, each advert whose userId has
        // a pending state is replaced by a copy with that flag while other items stay. The list is
        // then posted and the pending map is cleared.
        if (complexAdvertStates.isEmpty()) return
        viewModelScope.launch(contextProvider.io) {
            val complexList: List<ComplexListBaseItem> = complexSearchAdvertsListLiveData.value?.toMutableList() ?: return@launch

            val updatedComplexList = complexList.mapIndexed { index, baseAdvertItem ->
                if (baseAdvertItem is ComplexAdvert) {
                    val pendingFavoriteState: Boolean = complexAdvertStates[baseAdvertItem.userId] ?: return@mapIndexed baseAdvertItem

                    baseAdvertItem.copy(isFavorite = pendingFavoriteState)
                } else {
                    baseAdvertItem
                }
            }

            // postValue is used because this code runs on the IO context, not on main.
            complexSearchAdvertsListLiveData.postValue(updatedComplexList)
            complexAdvertStates.clear()
        }
    }

    private fun sendOrderCallClickedEvent(fullComplexId: String, eventScreen: String, isFree: Boolean) {
        complexListEventHandler.sendCallOrderClickedEvent(fullComplexId, eventScreen, isFree)
    }

    private fun sendCallClickedEvent(complexId: String, screen: String, isFree: Boolean, action: String) {
        complexListEventHandler.sendPhoneShownEvent(complexId, screen, isFree, action)
    }

    // Navigation

    private fun navigateToOrderCall(
        complex: ComplexAdvert,
        eventScreen: String,
        dialogTitleResId: Int,
        dialogDescriptionResId: Int,
    ) {
        // The success text depends on paid status, and all three dialog texts are resolved from
        // resources here.
        val successDialogMessage = if (complex.isPaid) {
            R.string.new_buildings_order_call_for_paid_complex_success_dialog_message
        } else {
            R.string.new_buildings_order_call_for_free_complex_success_dialog_message
        }

        // Both id and complexId come from userId, and isFree is the inverse of isPaid.
        val data = OrderCallComplexViewData(
            id = complex.userId.toString(),
            complexId = complex.userId.toString(),
            title = complex.name,
            alias = complex.alias,
            url = complex.url,
            price = complex.priceFrom,
            name = complex.name,
            eventScreen = eventScreen,
            isLayout = IS_LAYOUT,
            phone = complex.phone,
            dialogTitle = resourceManager.getString(dialogTitleResId),
            dialogDescription = resourceManager.getString(dialogDescriptionResId),
            successDialogDescription = resourceManager.getString(successDialogMessage),
            isFree = !complex.isPaid
        )
        // The view observes this value to open the order-call dialog with the built data.
        _navigationLiveData.value = ComplexNavigation.OrderCallDialog(data)
    }

    private fun getPhones(complexId: String): AdvertPhones? {
        // Any error result becomes null, which the caller treats as outside working hours with no
        // phone.
        val phones = complexSearchRepository.getComplexAdvertPhones(complexId)
        return phones.getOrNull()
    }

    /**
     * Paid complex in working hours: call the first phone. Paid outside hours: order-call dialog
     * with non-working-hours texts. Free in working hours: consultation dialog with the first
     * phone and the id. Free outside hours: order-call dialog with the free non-working-hours
     * texts. Missing data counts as outside hours, and in both call cases a missing phone means
     * nothing happens.
     */
    internal fun handleNavigationAfterCallClicked(complexPhonesData: AdvertPhones?, complex: ComplexAdvert, eventScreen: String) {
        val isWorkTime = complexPhonesData?.isWorking ?: false
        val firstPhone = complexPhonesData?.phones?.firstOrNull()

        if (complex.isPaid && isWorkTime) {
            firstPhone ?: return
            _navigationLiveData.value = ComplexNavigation.MakeCall(firstPhone)
        } else if (complex.isPaid && !isWorkTime) {
            // Order-call dialogs carry the fetched first phone, or null when no phone came back.
            navigateToOrderCall(
                complex = complex.copy(phone = firstPhone),
                eventScreen = eventScreen,
                dialogTitleResId = R.string.new_buildings_order_call_non_working_hours_title,
                dialogDescriptionResId = R.string.new_buildings_order_call_non_working_hours_subtitle
            )
        } else if (isWorkTime) {
            firstPhone ?: return
            _navigationLiveData.value = ComplexNavigation.ConsultationDialog(firstPhone, complex.userId)
        } else {
            navigateToOrderCall(
                complex = complex.copy(phone = firstPhone),
                eventScreen = eventScreen,
                dialogTitleResId = R.string.new_buildings_order_call_free_complex_non_working_hours_title,
                dialogDescriptionResId = R.string.new_buildings_order_call_free_complex_non_working_hours_subtitle
            )
        }
    }

    private companion object {
        const val FIRST_ELEMENT_INDEX = 0
        /**
         * Upper bound on photos once the calling slide has been added.
         */
        const val MAX_COMPLEX_PHOTO_NUMBER = 5
        const val PAGE = "page"
        /**
         * Key that never gets an index suffix and is handled specially in the badge count and the
         * reset query.
         */
        const val REGION_ALIAS = "regionAlias"
        const val COUNTRY = "areas"

        /**
         * Keys that are never counted in the filter badge.
         */
        val ignoredParameterKeys = listOf("zoom", "lat", "lon")

        /**
         * Used by joinToString to build the id and title strings of the displayed chips for
         * analytics.
         */
        @SuppressWarnings("TopLevelPropertyNaming")
        val allVisibleQuickFilterIdTransform: (quickFilter: ComplexListQuickFilter) -> String = { quickFilter ->
            quickFilter.id
        }

        @SuppressWarnings("TopLevelPropertyNaming")
        val allVisibleQuickFilterAliasTransform: (quickFilter: ComplexListQuickFilter) -> String = { quickFilter ->
            quickFilter.title
        }
    }
}
