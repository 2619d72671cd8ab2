/*
 * Drives a search filter screen for residential complexes. It loads the form definition, turns it
 * into form items stored in the search query repository, and publishes them through LiveData. Each
 * edit that changes a filter value mutates the item in place and then starts a debounced
 * background request for the matching result count. A shared status provider lets a newer edit
 * stop an older request at its checkpoints. Navigation, snack bar, error and progress updates all
 * reach the view through LiveData, and a region-change observer registered in init clears the
 * chosen complex until onCleared unregisters it.
 */
package kz.dalbebex.searchcomplex.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.sdk.util.Utils
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.extension.collections.filterNotNullValues
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.complex.domain.ComplexSearchRepository
import kz.dalbebex.complex.domain.ConvertQuickFilterParamsToQueryMapUseCase
import kz.dalbebex.complex.domain.SaveQuickFilterResetParamsUseCase
import kz.dalbebex.complex.domain.model.ComplexQuickFilter
import kz.dalbebex.searchcomplex.data.query.model.ComplexSearchQueryParameter
import kz.dalbebex.searchcomplex.data.searchform.model.SearchFormForComplexData
import kz.dalbebex.searchcomplex.domain.ComplexFilterRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexStatus
import kz.dalbebex.searchcomplex.domain.SearchComplexStatusProvider
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.SearchFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.SelectableFormViewHolder
import kz.dalbebex.searchcomplex.presentation.adapter.viewholder.SingleSelectFormViewHolder
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.model.SearchResultsTotalCount
import kz.dalbebex.searchcomplex.presentation.model.SelectListItemType
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer
import kz.dalbebex.utils.state.ProgressState

internal class SearchComplexViewModel(
    private val complexFilterRepository: ComplexFilterRepository,
    private val searchComplexQueryRepository: SearchComplexQueryRepository,
    private val complexSearchRepository: ComplexSearchRepository,
    private val searchComplexStatusProvider: SearchComplexStatusProvider,
    private val saveQuickFilterResetParamsUseCase: SaveQuickFilterResetParamsUseCase,
    private val convertQuickFilterParamsMapUseCase: ConvertQuickFilterParamsToQueryMapUseCase,
    private val searchComplexViewDataFactory: SearchComplexViewDataFactory,
    private val regionChangeObservable: Observable<Unit>,
    private val analyticsFacade: AnalyticsFacade,
    private val resourceManager: ResourceManager,
    coroutineContextProvider: CoroutineContextProvider = CoroutineContextProvider()
) : CoroutineViewModel(coroutineContextProvider.main),
    SearchFormItemChangeListener,
    SearchComplexContract.LiveDataProvider,
    SearchComplexContract.Controller {

    /**
     * Holds the full list of form items, including extra items when the extra section is expanded;
     * the list always comes from the query repository after the repository has been changed.
     */
    private val searchFormItemsLiveData = MutableLiveData<List<SearchFormItemData>>()
    private val loadingProgressLiveData = MutableLiveData<ProgressState>()
    /**
     * Errors from both the initial form load and the count search arrive here, so the view cannot
     * tell them apart by source.
     */
    private val errorLiveData = TorvilioMutableLiveData<Exception>()
    private val navigationLiveData = TorvilioMutableLiveData<Navigation>()
    /**
     * Receives the formatted result count after each successful debounced search.
     */
    private val searchResultsTotal = TorvilioMutableLiveData<SearchResultsTotalCount>()
    /**
     * Tracks only the count search (Loading while it runs, Done on success), separate from
     * loadingProgressLiveData, which covers the initial form load.
     */
    private val complexFilterProgressLiveData = TorvilioMutableLiveData<ProgressState>()
    private val snackBarLiveData = TorvilioMutableLiveData<SnackBarData>()
    /**
     * Built before init runs, so the same observer instance is both subscribed and later
     * unsubscribed.
     */
    private val regionChangeObserver = getRegionChangeObserver()

    private val ioContext = coroutineContextProvider.io
    /**
     * Starts as a plain Job so the first cancel() in initComplexResultSearch has something to act
     * on; each later search replaces it.
     */
    private var searchComplexJob: Job = Job()

    init {
        // Subscribes before the first load, so a region change during loading still clears the
        // complex item once it exists.
        regionChangeObservable.subscribe(regionChangeObserver)
        loadSearchFormForComplex()
    }

    override fun getSearchFormLiveData(): LiveData<List<SearchFormItemData>> = searchFormItemsLiveData

    override fun getErrorLiveData(): LiveData<Exception> = errorLiveData

    override fun getLoadingProgressLiveData(): LiveData<ProgressState> = loadingProgressLiveData

    override fun getNavigationLiveData(): LiveData<Navigation> = navigationLiveData

    override fun getSearchResultsTotalLiveData(): LiveData<SearchResultsTotalCount> = searchResultsTotal

    override fun getComplexFilterProgressLiveData(): LiveData<ProgressState> = complexFilterProgressLiveData

    override fun getSnackBarLiveData(): LiveData<SnackBarData> = snackBarLiveData

    override fun onCleared() {
        super.onCleared()
        // Unsubscribes the observer created in the property initializer, so the observable no
        // longer holds this ViewModel.
        regionChangeObservable.unsubscribe(regionChangeObserver)
    }

    override fun onMultiSelectClicked(
        selectableFormViewHolder: SelectableFormViewHolder,
        selectableFormItem: SearchFormItemData.SelectableFormItem
    ) {
        navigationLiveData.postValue(
            Navigation.Selection(
                selectableFormItem.label,
                selectableFormItem.name
            )
        )
    }

    override fun onMultiSelectCleared(selectableFormItem: SearchFormItemData.SelectableFormItem) {
        // Resets every option of the multi-select in place; the repository sees the change because
        // it holds these same item objects.
        selectableFormItem.values.forEach { it.state = false }
        initComplexResultSearch()
    }

    override fun onSingleSelectClicked(
        selectableFormViewHolder: SingleSelectFormViewHolder,
        selectableFormItem: SearchFormItemData.SingleSelectFormItem
    ) {
        navigationLiveData.postValue(Navigation.SingleSelect(selectableFormItem.label, selectableFormItem.name))
    }

    override fun onSingleSelectCleared(selectableFormItem: SearchFormItemData.SingleSelectFormItem) {
        selectableFormItem.values.forEach { it.state = false }
        initComplexResultSearch()
    }

    override fun onDistinctRangeClicked(distinctRangeFormItem: SearchFormItemData.DistinctRangeFormItem) {
        navigationLiveData.postValue(Navigation.DistinctRangeForm(distinctRangeFormItem.label))
    }

    override fun onDistinctRangeCleared(distinctRangeFormItem: SearchFormItemData.DistinctRangeFormItem) {
        // Clears the range item's own data rather than option states, then reruns the count search
        // like the other clear handlers.
        distinctRangeFormItem.clearData()
        initComplexResultSearch()
    }

    override fun onSelectListClicked(selectableFormItem: SearchFormItemData.SelectListFormItem) {
        // Only the complex and builder list names are handled; any other name posts nothing.
        when (selectableFormItem.name) {
            SelectListItemType.COMPLEX.itemName -> {
                // Complex selection needs a region first; without one, a long white alert snack
                // bar is shown instead of navigating.
                if (isRegionChosen()) {
                    navigationLiveData.postValue(
                        Navigation.SelectList(
                            selectableFormItem.label,
                            selectableFormItem.name,
                            resourceManager.getString(R.string.fragment_search_complex_hint)
                        )
                    )
                } else {
                    val data = SingleLineSnackBarData(
                        SnackBarDuration.Long,
                        resourceManager.getString(R.string.fragment_search_complex_alert_text),
                        SnackBarColorTheme.White,
                        kz.albevo.kolesadesign.R.drawable.ic_alert_blue
                    )
                    snackBarLiveData.postValue(data)
                }
            }
            SelectListItemType.BUILDER.itemName -> {
                navigationLiveData.postValue(
                    Navigation.SelectList(
                        selectableFormItem.label,
                        selectableFormItem.name,
                        resourceManager.getString(R.string.fragment_search_complex_developer_search)
                    )
                )
            }
        }
    }

    override fun onSelectListCleared(selectableFormItem: SearchFormItemData.SelectListFormItem) {
        selectableFormItem.clearData()
        initComplexResultSearch()
    }

    override fun onRegionClick(selectableFormItem: SearchFormItemData.RegionFormItem) {
        navigationLiveData.postValue(
            Navigation.RegionSelection(
                resourceManager.getString(R.string.select_region_title),
                selectableFormItem.name
            )
        )
    }

    override fun onRegionClear(regionFormItem: SearchFormItemData.RegionFormItem) {
        // Clears the region the same way as other selectable items, which makes isRegionChosen
        // false until a new region is picked.
        regionFormItem.values.forEach { it.state = false }
        initComplexResultSearch()
    }

    override fun onCheckStateChanged(checkableFormItem: SearchFormItemData.CheckableFormItem) {
        initComplexResultSearch()
    }

    override fun onInfoClicked(title: String, info: String) {
        // Uses value instead of postValue, so this must be called on the main thread; the event is
        // set at once rather than queued.
        navigationLiveData.value = Navigation.CheckableFormInfo(title, info)
    }

    override fun onValueChanged(rangeFormItem: SearchFormItemData.RangeFormItem) {
        // Skips the search while the range input is invalid, so a bad value does not trigger a
        // count request.
        if (rangeFormItem.hasError) return
        initComplexResultSearch()
    }

    override fun onCheckStateChanged(roomFormItem: SearchFormItemData.RoomFormItem) {
        initComplexResultSearch()
    }

    override fun onValueChanged(inputFormItem: SearchFormItemData.InputFormItem) {
        initComplexResultSearch()
    }

    override fun onTabStateChanged(tabFormItem: SearchFormItemData.TabFromItem) {
        initComplexResultSearch()
    }

    override fun onExtraParamsStateChanged(isExpanded: Boolean) {
        // Expanding adds the extra items to the repository's list and collapsing removes them; the
        // view then receives the whole list again.
        handleExtraParamsState(isExpanded)
    }

    override fun onRetry() {
        loadSearchFormForComplex()
    }

    override fun onClearFilter() {
        // Clears both main and extra form selections on the IO context, then republishes the
        // rebuilt list.
        launch(uiContext) {
            val searchFormDataList = withContext(ioContext) {
                searchComplexQueryRepository.clearSearchFormItems()
                searchComplexQueryRepository.clearSearchFormExtraItems()
                searchComplexQueryRepository.getSearchFormItemsDataList()
            }
            // An empty list is not published, so the view keeps showing the previous items.
            if (searchFormDataList.isEmpty()) return@launch
            searchFormItemsLiveData.value = searchFormDataList
        }
    }

    override fun onApplyFilterButtonClick(isFromMap: Boolean) {
        launch(uiContext) {
            // Order matters: the query parameters are updated for the map or list target, the
            // selected region is saved, and only then are the final parameters read for
            // navigation.
            val queryParameters = withContext(ioContext) {
                searchComplexQueryRepository.updateQueryParameters(isFromMap)
                searchComplexQueryRepository.saveSelectedRegionParameter()
                searchComplexQueryRepository.getQueryParameters()
            }
            navigationLiveData.value = Navigation.ApplyFilter(queryParameters)
        }
    }

    override fun onCloseButtonClicked() {
        analyticsFacade.sendEvent(
            "search_filter_close",
            EventParameter("category_id", "999")
        )
    }

    /**
     * Debounces filter edits: each call stops and cancels the previous search and starts a new job
     * that waits 500 ms. Setting Stopped first also stops a previous job that is already past its
     * delay, because that job checks the status after each slow step. For example, edits at 0 ms
     * and 300 ms give one request, sent at about 800 ms.
     */
    private fun initComplexResultSearch() {
        searchComplexStatusProvider.status = SearchComplexStatus.Stopped
        searchComplexJob.cancel()
        searchComplexJob = launch(ioContext) {
            // Debounce rapid filter changes before querying
            delay(500)
            searchComplexStatusProvider.status = SearchComplexStatus.Running
            handleComplexAdvertsSearch()
            // Runs even after an early return from handleComplexAdvertsSearch, so the status never
            // stays Running after the job ends normally.
            searchComplexStatusProvider.status = SearchComplexStatus.Stopped
        }
    }

    /**
     * Sets the filter progress to Loading on the UI context, then checks the shared status after
     * each slow step (reading the parameters, sending the request) and returns silently once a
     * newer edit has set Stopped. On success it saves quick-filter reset parameters, publishes
     * Done and the count, and marks the status Stopped.
     */
    private suspend fun handleComplexAdvertsSearch() {
        withContext(uiContext) { setFilterProgressState(ProgressState.Loading) }
        if (isSearchComplexStopped()) return

        val tempSelectedQueryParameters = searchComplexQueryRepository.getTempSelectedParameters()
        if (isSearchComplexStopped()) return

        val queryParams = getQueryParams(tempSelectedQueryParameters)
        val complexAdvertListResponse = complexSearchRepository.getComplexAdvertList(queryParams)
        if (isSearchComplexStopped()) return

        when (complexAdvertListResponse) {
            is Response.Success -> {
                if (isSearchComplexStopped()) return
                saveResetQuickFilterParams(complexAdvertListResponse.result.quickFilters)
                withContext(uiContext) {
                    setFilterProgressState(ProgressState.Done)
                    searchResultsTotal.value =
                        getResultsTotalCount(complexAdvertListResponse.result.complexTotalNumber)
                }
                searchComplexStatusProvider.status = SearchComplexStatus.Stopped
            }
            is Response.Error -> {
                withContext(uiContext) { errorLiveData.value = complexAdvertListResponse.error }
            }
        }
    }

    /**
     * True when no filters are chosen, or when the only chosen parameter is the region; in both
     * cases the repository's reset parameters are sent instead of the filters.
     */
    private fun shouldAddResetParams(list: List<ComplexSearchQueryParameter>): Boolean {
        return list.isEmpty() || (list.size == 1 && list.any { it.key == REGION_ALIAS_KEY })
    }

    /**
     * Only quick filters with content and non-null resetParams are saved. Conversion runs on the
     * caller's thread, while each save runs in viewModelScope, not as a child of searchComplexJob,
     * so cancelling a later search does not stop saves already launched.
     */
    private fun saveResetQuickFilterParams(quickFilters: List<ComplexQuickFilter>) {
        quickFilters.filter { it.hasContent() }.forEach { quickFilter ->
            val queryResetParamsMap = quickFilter.resetParams?.let { convertQuickFilterParamsMapUseCase.execute(it) }
            viewModelScope.launch(ioContext) {
                queryResetParamsMap?.let { saveQuickFilterResetParamsUseCase.execute(it) }
            }
        }
    }

    private fun getQueryParams(list: List<ComplexSearchQueryParameter>): Map<String, String> {
        return if (shouldAddResetParams(list)) {
            getResetQueryParams(list)
        } else {
            getSearchComplexQueryParametersMap(filterParametersList = list)
        }
    }

    /**
     * Starts from the repository's reset parameters and adds the region value from the chosen
     * filters. For example, filters [regionAlias=r] give the reset map plus regionAlias=r; with an
     * empty list the region is null, and filterNotNullValues drops that key.
     */
    private fun getResetQueryParams(filterParametersList: List<ComplexSearchQueryParameter>): Map<String, String> {
        val queryParametersMap =
            getSearchComplexQueryParametersMap(filterParametersList = searchComplexQueryRepository.getQueryResetParameters()) as MutableMap<String, String?>
        queryParametersMap[REGION_ALIAS_KEY] = filterParametersList.firstOrNull { it.key == REGION_ALIAS_KEY }?.value
        return queryParametersMap.filterNotNullValues()
    }

    /**
     * Always adds pageSize set to "0", adds areas when a drawing area exists, then writes each
     * parameter. Items sharing a key are numbered in list order, and the index resets when the key
     * changes. Example: rooms=1 and rooms=2 (both isOneOfMany), then regionAlias=r, give
     * {pageSize=0, rooms[0]=1, rooms[1]=2, regionAlias=r}. Numbering is consecutive only when
     * items with the same key are adjacent in the list.
     */
    private fun getSearchComplexQueryParametersMap(filterParametersList: List<ComplexSearchQueryParameter>?): Map<String, String> {
        val queryParametersMap = mutableMapOf(PAGE_SIZE_KEY to FIRST_PAGE_KEY)

        // getAreas() is consulted only when a drawing area exists, and a null result adds no areas
        // entry.
        if (searchComplexQueryRepository.hasDrawingArea()) {
            searchComplexQueryRepository.getAreas()?.let { queryParametersMap[AREAS_PARAMETER_KEY] = it }
        }

        var parameterKey = ""
        var keyIndex = 0

        filterParametersList?.forEach { queryParameter ->
            if (queryParameter.key != parameterKey) {
                parameterKey = queryParameter.key
                keyIndex = 0
            }
            queryParametersMap[queryParameter.getPreparedParameterKey(keyIndex)] = queryParameter.value
            keyIndex++
        }
        return queryParametersMap
    }

    /**
     * Multi-value keys become indexed keys like "rooms[0]". The region key is never indexed, even
     * if isOneOfMany is true, so it stays a single "regionAlias" entry.
     */
    private fun ComplexSearchQueryParameter.getPreparedParameterKey(parameterIndex: Int): String {
        return if (isOneOfMany && key != REGION_ALIAS_KEY) {
            "$key[$parameterIndex]"
        } else {
            key
        }
    }

    /**
     * Stopped is the shared cancellation signal read by the search job; both
     * initComplexResultSearch and a finished search set it.
     */
    private fun isSearchComplexStopped() = searchComplexStatusProvider.status is SearchComplexStatus.Stopped

    private fun setFilterProgressState(progressState: ProgressState) {
        complexFilterProgressLiveData.value = progressState
    }

    private fun loadSearchFormForComplex() {
        // Ignores repeated calls, such as retries, while a load is already in progress.
        if (loadingProgressLiveData.value == ProgressState.Loading) return
        loadingProgressLiveData.value = ProgressState.Loading
        launch {
            // The request runs on the IO context, while the result is handled on the ViewModel's
            // main context, where LiveData values are set directly.
            val searchParameters = withContext(ioContext) { complexFilterRepository.getSearchParameters() }
            when (searchParameters) {
                is Response.Success -> onSearchParametersLoadingSuccess(searchParameters.result)
                is Response.Error -> onSearchParametersLoadingFail(searchParameters.error)
            }

        }
    }

    /**
     * Builds view items from the loaded data and stores them in the repository. The published list
     * is read back from the repository, so later edits and the observer work on the same objects.
     */
    private fun onSearchParametersLoadingSuccess(searchFormForComplexData: SearchFormForComplexData) {
        launch {
            val searchFormItemsDataList = withContext(ioContext) {
                searchComplexQueryRepository.setSearchFormItemsDataList(
                    searchComplexViewDataFactory.createViewData(searchFormForComplexData)
                )
                searchComplexQueryRepository.getSearchFormItemsDataList()
            }
            // Progress becomes Done only after the items are ready, just before they are
            // published.
            loadingProgressLiveData.value = ProgressState.Done
            searchFormItemsLiveData.value = searchFormItemsDataList
        }
    }

    private fun handleExtraParamsState(stateExpanded: Boolean) {
        launch {
            val searchFormExtraItemDataList = withContext(ioContext) {
                if (stateExpanded) {
                    searchComplexQueryRepository.addExtraParams()
                } else {
                    searchComplexQueryRepository.removeExtraParams()
                }
                searchComplexQueryRepository.getSearchFormItemsDataList()
            }
            searchFormItemsLiveData.value = searchFormExtraItemDataList
        }
    }

    private fun onSearchParametersLoadingFail(exception: Exception) {
        // Ends the loading state before reporting the error, so a later onRetry is not blocked by
        // the Loading guard.
        loadingProgressLiveData.value = ProgressState.Done
        errorLiveData.value = exception
    }

    /**
     * A null count becomes Int.MIN_VALUE with empty text. Non-negative counts are formatted by
     * Utils, for example 1234 gives Utils.formatDecimalSpace(1234); any negative count also gets
     * empty text.
     */
    private fun getResultsTotalCount(count: Int?): SearchResultsTotalCount {
        return SearchResultsTotalCount(
            count ?: Int.MIN_VALUE,
            getResultsTotalCountText(count)
        )
    }

    private fun getResultsTotalCountText(count: Int?): String {
        return if (count != null && count >= 0) {
            Utils.formatDecimalSpace(count.toLong())!!
        } else {
            ""
        }
    }

    /**
     * Checks only the first region item. A null key, the key "default", or a missing label all
     * count as no region chosen.
     */
    private fun isRegionChosen(): Boolean {
        val regionItem = searchComplexQueryRepository.getSearchFormItemsDataList().filterIsInstance<SearchFormItemData.RegionFormItem>().firstOrNull()
        return regionItem?.selectedValueKey != null && regionItem.selectedValueKey != "default" && regionItem.selectedValueLabel != null
    }

    /**
     * Clears the complex select-list item in place, found by its name; if no such item exists,
     * nothing happens.
     */
    private fun clearChosenComplex() {
        val complexItem =
            searchComplexQueryRepository.getSearchFormItemsDataList()
                .firstOrNull { it is SearchFormItemData.SelectListFormItem && it.name == SelectListItemType.COMPLEX.itemName }
        complexItem?.clearData()
    }

    /**
     * Runs clearChosenComplex on each region change, so a complex chosen under the earlier region
     * does not stay selected.
     */
    private fun getRegionChangeObserver(): Observer<Unit> {
        return object : Observer<Unit> {
            override fun notify(data: Unit) {
               clearChosenComplex()
            }
        }
    }

    companion object {
        private const val PAGE_SIZE_KEY = "pageSize"
        private const val FIRST_PAGE_KEY = "0"
        /**
         * Used both to keep the region key unindexed and to detect the region-only case in
         * shouldAddResetParams.
         */
        private const val REGION_ALIAS_KEY = "regionAlias"
        private const val AREAS_PARAMETER_KEY = "areas"
    }
}
