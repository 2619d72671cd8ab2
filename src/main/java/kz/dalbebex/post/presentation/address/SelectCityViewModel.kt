/*
 * Drives a region picker that walks a hierarchy of regions one level at a time, with debounced
 * search, back handling and analytics. onStart either resumes a valuation flow from a stored geo
 * id, or loads the root list and starts the search loop fed through the query channel. Clicking an
 * item with children pushes its id on a stack and loads its children, while a leaf or skip item
 * saves the region and posts a navigation. The stack is shared by back handling, search and list
 * reset: its top is the parent of the shown list, and an empty stack means the root level. Results
 * reach the screen through LiveData for UI state, progress, error, screen names and navigation.
 */
package kz.dalbebex.post.presentation.address

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.HashSet
import java.util.Stack
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.consumeEach
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrEmpty
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.address.GetParentRegionsUseCase
import kz.dalbebex.post.domain.address.GetSelectCityUiStateUseCase
import kz.dalbebex.post.domain.address.SaveRegionParametersUseCase
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.domain.model.SelectCityUiState
import kz.dalbebex.post.presentation.model.Navigation
import kz.dalbebex.region.domain.model.Header
import kz.dalbebex.region.domain.model.Item
import kz.dalbebex.region.domain.model.RegionItem
import kz.dalbebex.region.domain.model.RegionSkipItem
import kz.dalbebex.region.domain.model.RegionType
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.region.domain.useCase.LoadParentRegionsUseCase
import kz.dalbebex.region.domain.useCase.LoadRegionsPresenter
import kz.dalbebex.region.domain.useCase.SearchRegionsUseCase
import kz.dalbebex.region.ui.select.RegionItemAdapter
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.Util

private const val QUERY_DELAY = 200L
private const val HAS_NAVIGATED_FURTHER = "has_navigated_further"

/**
 * A null or empty parentId starts the picker at parent regions; otherwise it starts at that
 * region's children and, after saving, navigates back instead of forward.
 */
internal class SelectCityViewModel(
    private val parentId: String?,
    private val postAdvertOrigin: PostAdvertOrigin?,
    private val isFromAddress: Boolean,
    private val source: String?,
    private val getParentRegionsUseCase: GetParentRegionsUseCase,
    private val getSelectCityUiStateUseCase: GetSelectCityUiStateUseCase,
    private val saveRegionParametersUseCase: SaveRegionParametersUseCase,
    private val searchRegionsUseCase: SearchRegionsUseCase,
    private val loadParentRegionsUseCase: LoadParentRegionsUseCase,
    private val localAdvertRepository: LocalAdvertRepository,
    private val regionRepository: RegionRepository,
    private val createAdvertEventLogger: CreateAdvertEventLogger,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val savedStateHandle: SavedStateHandle
) : ViewModel(), RegionItemAdapter.Callback, LoadRegionsPresenter {

    private val _itemClickedEvent = MutableLiveData<Event<Unit>>()
    val itemClickedEvent: LiveData<Event<Unit>> get() = _itemClickedEvent

    private val _uiState = MutableLiveData<SelectCityUiState>()
    val uiState: LiveData<SelectCityUiState> get() = _uiState

    private val _navigation = TorvilioMutableLiveData<Navigation>()
    val navigation: LiveData<Navigation> get() = _navigation

    /**
     * A default Channel has no buffer, so each send suspends until the loop in prepareSearch takes
     * the value.
     */
    private val _query = Channel<String>()
    val query: SendChannel<String> = _query

    private val _progressVisibility = MutableLiveData<Boolean>()
    val progressVisibility: LiveData<Boolean> get() = _progressVisibility

    private val _errorVisibility = MutableLiveData<Boolean>()
    val errorVisibility: LiveData<Boolean> get() = _errorVisibility

    private val _backPressedScreenName = MutableLiveData<String>()
    val backPressedScreenName: LiveData<String> get() = _backPressedScreenName

    private val _currentVisibleScreenName = MutableLiveData<String>()
    val currentVisibleScreenName: LiveData<String> get() = _currentVisibleScreenName

    /**
     * Ids of the regions drilled into, in order; the top is the region whose children are on
     * screen.
     */
    private val stack: Stack<String> = Stack()
    /**
     * Together with the saved-state flag, this stops a saved advert from auto-navigating forward
     * more than once.
     */
    private var hasNavigatedFurther = false
    /**
     * Region ids whose view-screen analytics have already fired; onSystemBackPressed removes an id
     * so re-entering that level reports it again.
     */
    private val loadedRegionIds = HashSet<String>()

    /**
     * The forward check runs after both branches, so a saved advert still loads its list before
     * navigating on.
     */
    fun onStart() {
        if (isValuation()) {
            continueEvaluatedPost()
        } else {
            loadInitialList()
            prepareSearch()
            // The view-screen event is sent only when the picker opens at the root level.
            if (parentId.isNullOrBlank()) {
                viewModelScope.launch(Dispatchers.IO) {
                    createAdvertEventLogger.sendViewScreenRegionEvent()
                }
            }
        }
        if (shouldNavigateForward()) {
            _navigation.value = Navigation.Forward()
            hasNavigatedFurther = true
            // Persisted so a recreated view model, whose field starts as false, still reads the
            // flag and skips the repeat.
            savedStateHandle[HAS_NAVIGATED_FURTHER_KEY] = true
        }
    }

    override fun onItemClicked(item: Item) {
        // The shared static geo id is set before the event so the logger can attach it.
        CreateAdvertEventLogger.commonGeoId = item.id
        sendRegionItemChosenEvent(item.title)
        if (item.hasChildren) {
            stack.push(item.id)
            _itemClickedEvent.value = Event(Unit)
            loadChildRegions(item.id)
        } else {
            saveAndGoForward(item.id)
        }
    }

    /**
     * Invoked by loadParentRegionsUseCase.execute inside the ioDispatcher context, which is why
     * postValue is used rather than setting the value directly.
     */
    override fun handleLoadRegionsResult(result: Response<List<RegionItem>, Exception>) {
        if (result is Response.Success<List<RegionItem>>) {
            _uiState.postValue(
                SelectCityUiState(
                    title = R.string.select_city_title,
                    searchHint = R.string.search_region_hint,
                    isCurrentLocationVisible = true,
                    regionItems = result.result
                )
            )
        } else if (result is Response.Error) {
            val error = result.error
            _errorVisibility.postValue(true)
            // The error message is cut to its first 100 characters before it is logged.
            createAdvertEventLogger.sendErrorEvent("region", error.localizedMessage.orEmpty().take(100))
        }
    }

    fun loadInitialList() {
        if (parentId.isNullOrEmpty()) {
            loadParentRegions()
        } else {
            loadChildRegions(parentId)
        }
    }

    /**
     * Example: with stack [A, B], back pops B and loads A's children; with stack [A], back pops A
     * and the empty stack reloads the initial list; only an empty stack leaves the screen.
     */
    fun onSystemBackPressed() {
        if (stack.empty()) {
            _navigation.value = Navigation.Backward
        } else {
            val removedParentId = stack.peek()
            // Forgetting the popped id lets its analytics fire again if the user re-enters it.
            if (loadedRegionIds.contains(removedParentId)) {
                loadedRegionIds.remove(removedParentId)
            }
            stack.pop()
            if (stack.empty()) {
                // An empty stack means the root level, which loads the initial list: children of
                // parentId when it was given, parent regions otherwise.
                loadInitialList()
            } else {
                loadChildRegions(stack.peek())
            }
        }
    }

    /**
     * The screen name follows the current level's type; a null state or any other type counts as
     * the region screen.
     */
    fun onCustomBackIconPressed() {
        _backPressedScreenName.value = when (_uiState.value?.regionType) {
            RegionType.DISTRICT -> DISTRICT_SCREEN_NAME
            RegionType.MICRODISTRICT -> MICROREGION_SCREEN_NAME
            else -> REGION_SCREEN_NAME
        }
    }

    fun onRegionSkipClicked(item: RegionSkipItem) {
        sendRegionSkipAnalytics(item)
        saveAndGoForward(item.id)
    }

    private fun sendRegionSkipAnalytics(item: RegionSkipItem) {
        // Only the two known skip titles are reported; any other skip returns here without
        // analytics, but the caller still saves and navigates.
        val source = when (item.textStringRes) {
            R.string.dont_select_district_title -> ANALYTICS_SOURCE_NO_DISTRICT
            R.string.dont_select_microdistrict_title -> ANALYTICS_SOURCE_NO_MICRODISTRICT
            else -> return
        }
        CreateAdvertEventLogger.commonGeoId = item.id
        createAdvertEventLogger.sendOnRegionSkipClickEvent(source)
    }

    /**
     * Debounced search loop: an unchanged query is ignored, each new query cancels the pending
     * job, and only the last query that survives the delay is searched.
     */
    private fun prepareSearch() {
        viewModelScope.launch {
            var currentQuery = ""
            var job: Job? = null
            _query.consumeEach { newQuery ->
                if (newQuery != currentQuery) {
                    currentQuery = newQuery
                    job?.cancel()
                    // Example: "a" or a blank query resets the list right away; "al" starts a
                    // search after 200 ms, which "alm" typed within that time cancels.
                    if (newQuery.isBlank() || newQuery.length <= 1) {
                        resetList()
                    } else {
                        job = launch(Dispatchers.IO) {
                            delay(MILLIS_SEARCH_DELAY)
                            queryItems(currentQuery)
                        }
                    }
                }
            }
        }
    }

    /**
     * The region is saved before the navigation is posted, so the next screen sees the saved
     * parameters.
     */
    private fun saveAndGoForward(regionId: String) {
        viewModelScope.launch(ioDispatcher) {
            saveRegionParametersUseCase(regionId, postAdvertOrigin)
            _navigation.postValue(getNextNavigation())
        }
    }

    /**
     * Cached regions are shown directly; on an empty cache the list is fetched online and arrives
     * through handleLoadRegionsResult, and offline shows the error and returns early after hiding
     * progress itself.
     */
    private fun loadParentRegions() {
        viewModelScope.launch {
            _progressVisibility.value = true
            _errorVisibility.value = false
            
            val cachedRegions = withContext(ioDispatcher) {
                getParentRegionsUseCase()
            }
            if (cachedRegions.isEmpty()) {
                val onlineStatus = Util.isOnline()
                if (onlineStatus) {
                    withContext(ioDispatcher) {
                        loadParentRegionsUseCase.execute(this@SelectCityViewModel)
                    }
                } else {
                    _progressVisibility.value = false
                    _errorVisibility.value = true
                    createAdvertEventLogger.sendErrorEvent("region", "no_internet_connection")
                    return@launch
                }
            } else {
                _uiState.value = SelectCityUiState(
                    title = R.string.select_city_title,
                    searchHint = R.string.search_region_hint,
                    isCurrentLocationVisible = true,
                    regionItems = cachedRegions
                )
            }
            _progressVisibility.value = false
        }
        // Set synchronously, before the launched coroutine above has finished loading.
        _currentVisibleScreenName.value = REGION_SCREEN_NAME
    }

    /**
     * A null state leaves both the shown list and the visible screen name unchanged.
     */
    private fun loadChildRegions(regionId: String) {
        viewModelScope.launch {
            val uiState = withContext(ioDispatcher) {
                getSelectCityUiStateUseCase(regionId)
            }
            if (uiState != null) {
                _uiState.value = uiState
            }
            if (uiState != null) {
                val regionType = uiState.regionType
                // View-screen analytics fire once per region id while it stays in loadedRegionIds,
                // so search resets that reload the same level do not repeat them.
                if (regionType != null && !loadedRegionIds.contains(regionId)) {
                    CreateAdvertEventLogger.commonGeoId = regionId
                    sendRegionInfoLoadedAnalytics(regionType)
                    loadedRegionIds.add(regionId)
                }
            }
            when (uiState?.regionType) {
                RegionType.DISTRICT -> {
                    _currentVisibleScreenName.value = DISTRICT_SCREEN_NAME
                }
                RegionType.MICRODISTRICT -> {
                    _currentVisibleScreenName.value = MICROREGION_SCREEN_NAME
                }
                else -> { /* no-op */ }
            }
        }
    }

    /**
     * Without a parentId the picker is the first step and moves forward; opened for a given parent
     * it returns to the caller.
     */
    private fun getNextNavigation(): Navigation {
        return if (parentId == null) {
            Navigation.Forward()
        } else {
            Navigation.Backward
        }
    }

    /**
     * Reloads whichever level is current, so clearing a search restores the unfiltered list of
     * that level.
     */
    private fun resetList() {
        if (stack.empty()) {
            loadInitialList()
        } else {
            loadChildRegions(stack.peek())
        }
    }

    /**
     * The search is scoped to the top of the stack, or to parentId at the root; only the items are
     * swapped, keeping title, hint and type, and nothing happens before any state exists.
     */
    internal fun queryItems(query: String) {
        val results = if (stack.empty()) {
            searchRegionsUseCase.invoke(query, parentId)
        } else {
            searchRegionsUseCase.invoke(query, stack.peek())
        }
        val currentState = _uiState.value
        if (currentState != null) {
            val updatedState = currentState.copy(regionItems = results)
            _uiState.postValue(updatedState)
        }
    }

    /**
     * The geo id is read from the local advert store; if it has children the picker opens at that
     * level, otherwise the root list loads and the stored id is saved and navigated onward at
     * once.
     */
    private fun continueEvaluatedPost() {
        val geoId = localAdvertRepository.getString(KEY_MAP_GEO_ID).orEmpty()
        val result = regionRepository.getChildRegions(geoId)
        if (result.getOrEmpty().isNotEmpty()) {
            stack.push(geoId)
            loadChildRegions(geoId)
        } else {
            loadParentRegions()
            saveAndGoForward(geoId)
        }
    }

    /**
     * Only district and microdistrict levels report a view event; the district event also carries
     * source, or an empty string when it is null.
     */
    private fun sendRegionInfoLoadedAnalytics(regionType: RegionType) {
        when (regionType) {
            RegionType.DISTRICT -> {
                createAdvertEventLogger.sendViewScreenSelectDistrict(source.orEmpty())
            }
            RegionType.MICRODISTRICT -> {
                createAdvertEventLogger.sendViewScreenSelectMicroDistrict()
            }
            else -> { /* no-op */ }
        }
    }

    /**
     * Opening from the address flow turns off the valuation resume path.
     */
    private fun isValuation(): Boolean = postAdvertOrigin == PostAdvertOrigin.VALUATION && !isFromAddress

    private fun isSavedAdvert(): Boolean = !isFromAddress && postAdvertOrigin == PostAdvertOrigin.SAVED_POST

    private fun sendRegionItemChosenEvent(regionValue: String) {
        val action = when (_uiState.value?.regionType) {
            RegionType.DISTRICT -> ANALYTICS_ACTION_SELECT_DISTRICT
            RegionType.MICRODISTRICT -> ANALYTICS_ACTION_SELECT_MICRODISTRICT
            else -> ANALYTICS_ACTION_SELECT_REGION
        }
        createAdvertEventLogger.sendChooseRegionEvent(action, regionValue)
    }

    /**
     * Auto-forward needs a saved advert not opened from the address flow, with neither the field
     * nor the saved-state flag already set.
     */
    private fun shouldNavigateForward(): Boolean {
        val flag = savedStateHandle.get<Boolean>(HAS_NAVIGATED_FURTHER_KEY)
        return isSavedAdvert() && !hasNavigatedFurther && flag != true
    }

    override fun onHeaderClicked(item: Header) {
        // no-op
    }

    /**
     * The screen names feed both currentVisibleScreenName and backPressedScreenName.
     */
    private companion object {
        const val REGION_SCREEN_NAME = "region"
        const val DISTRICT_SCREEN_NAME = "district"
        const val MICROREGION_SCREEN_NAME = "microdistrict"
        const val ANALYTICS_SOURCE_NO_DISTRICT = "new_advert_no_district"
        const val ANALYTICS_SOURCE_NO_MICRODISTRICT = "new_advert_no_microdistrict"
        const val ANALYTICS_ACTION_SELECT_REGION = "new_advert_choose_region"
        const val ANALYTICS_ACTION_SELECT_DISTRICT = "new_advert_choose_district"
        const val ANALYTICS_ACTION_SELECT_MICRODISTRICT = "new_advert_choose_microdistrict"

        /**
         * Debounce applied in prepareSearch before a query runs.
         */
        const val MILLIS_SEARCH_DELAY = 200L

        /**
         * Key used with savedStateHandle for the forward-navigation flag.
         */
        const val HAS_NAVIGATED_FURTHER_KEY = "has_navigated_further"
        /**
         * Key read from LocalAdvertRepository for the valuation flow's geo id.
         */
        const val KEY_MAP_GEO_ID = "map.geo_id"
    }
}
