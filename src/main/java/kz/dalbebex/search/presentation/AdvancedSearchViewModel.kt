/*
 * Backs the advanced search screen: it publishes filter state, saved-search results and region
 * data to the UI through LiveData, and the UI calls it back when the user acts. Work that blocks
 * runs on contextProvider.io and reports back with postValue. The saved-search use cases report
 * through the SavedSearchesFiltersPresenter callbacks, which set values inside launch. The save
 * switch moves from CheckedLoading to CheckedDone on success or to UncheckedDone on error.
 * Disabling notifications moves it from UncheckedLoading to UncheckedDone whatever the outcome.
 * The agent-region list is loaded once in init and is combined with the most recent region passed
 * to onRegionChanged.
 */
package kz.dalbebex.search.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.R
import kz.dalbebex.api.response.CategoryResponse
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.region.domain.repository.SelectedRegionRepository
import kz.dalbebex.search.categories.domain.repository.CategoryRepository
import kz.dalbebex.search.domain.SearchAdvertCountRepository
import kz.dalbebex.search.presentation.model.SavedSearchesSwitchProgressState
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.results.DEFAULT_OFFSET
import kz.dalbebex.search.results.createMap
import kz.dalbebex.search.savedsearches.domain.SavedSearchesCreateUseCase
import kz.dalbebex.search.savedsearches.domain.SavedSearchesFiltersDisableNotificationsUseCase
import kz.dalbebex.search.savedsearches.domain.SavedSearchesFiltersPresenter
import kz.dalbebex.search.savedsearches.domain.SavedSearchesTooltipShowUseCase
import kz.dalbebex.search.savedsearches.domain.model.SavedSearchesErrorResult
import kz.dalbebex.search.savedsearches.domain.model.SavedSearchesSuccessResult
import kz.dalbebex.search.savedsearches.presentation.model.SavedSearchComponentsShowData
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel

internal class AdvancedSearchViewModel(
    private val savedSearchesCreateUseCase: SavedSearchesCreateUseCase,
    private val savedSearchesTooltipShowUseCase: SavedSearchesTooltipShowUseCase,
    private val savedSearchesFiltersDisableNotificationsUseCase: SavedSearchesFiltersDisableNotificationsUseCase,
    private val searchAdvertCountRepository: SearchAdvertCountRepository,
    private val categoryRepository: CategoryRepository,
    private val regionRepository: RegionRepository,
    private val resourceManager: ResourceManager,
    private val fetcher: Fetcher,
    private val contextProvider: CoroutineContextProvider,
    private val selectedRegionRepository: SelectedRegionRepository
) : CoroutineViewModel(contextProvider.main), SavedSearchesFiltersPresenter {

    /**
     * Each mutable holder below is exposed only as read-only LiveData through the getters further
     * down, so only this class writes to them.
     */
    private val mutableSwitchProgressStateLiveData = MutableLiveData<SavedSearchesSwitchProgressState>()
    private val mutableSavedSearchesSuccessResultLiveData = MutableLiveData<SavedSearchesSuccessResult>()
    private val mutableSavedSearchesErrorResultLiveData = MutableLiveData<SavedSearchesErrorResult>()
    private val mutableSavedSearchComponentsShowLiveData = MutableLiveData<SavedSearchComponentsShowData>()
    private val mutableCategoryLoadSuccessResultLiveData = MutableLiveData<CategoryResponse>()
    private val mutableCategoryLoadErrorResultLiveData = MutableLiveData<Exception>()
    /**
     * The Boolean is true when the count is positive or the count request failed, and false when
     * nothing was found. The String is the matching button text.
     */
    private val mutableSearchTotalCountLiveData = MutableLiveData<Pair<Boolean, String>>()
    private val mutableDalbebexAgentCheckBoxVisibilityLiveData = MutableLiveData<Boolean>()
    private val selectedRegionTitle = MutableLiveData<String>()

    /**
     * Holds an empty list until the init load succeeds; a failed load leaves it empty.
     */
    private var dalbebexAgentAvailableRegionIds = emptyList<String>()
    /**
     * Starts empty, so before onRegionChanged runs, the visibility check in the init load sees no
     * selected region.
     */
    private var selectedRegionId: String = ""

    /**
     * The use cases call these callbacks from work started on the io context, and setValue is only
     * allowed on the main thread. Each update is launched in the view model's own scope, which was
     * built from contextProvider.main.
     */
    override fun onSavedSearchCreateSuccess(result: SavedSearchesSuccessResult) {
        launch {
            mutableSwitchProgressStateLiveData.value = SavedSearchesSwitchProgressState.CheckedDone
            mutableSavedSearchesSuccessResultLiveData.value = result
        }
    }

    override fun onSavedSearchCreateError(result: SavedSearchesErrorResult) {
        launch {
            mutableSwitchProgressStateLiveData.value = SavedSearchesSwitchProgressState.UncheckedDone
            mutableSavedSearchesErrorResultLiveData.value = result
        }
    }

    override fun onSavedSearchDisableNotificationsSuccess() {
        launch {
            mutableSwitchProgressStateLiveData.value = SavedSearchesSwitchProgressState.UncheckedDone
        }
    }

    override fun onSavedSearchDisableNotificationsError(result: SavedSearchesErrorResult) {
        launch {
            mutableSwitchProgressStateLiveData.value = SavedSearchesSwitchProgressState.UncheckedDone
            mutableSavedSearchesErrorResultLiveData.value = result
        }
    }

    /**
     * Sets the value directly rather than inside launch, so it relies on the tooltip use case
     * calling back on the thread that called onDataParsed.
     */
    override fun showTooltip() {
        mutableSavedSearchComponentsShowLiveData.value =
            SavedSearchComponentsShowData.SavedSearchesTooltipShowData(isNeedToShow = true)
    }

    fun getSwitchProgressStateLiveData() = mutableSwitchProgressStateLiveData as LiveData<SavedSearchesSwitchProgressState>
    fun getSavedSearchesSuccessResultLiveData() = mutableSavedSearchesSuccessResultLiveData as LiveData<SavedSearchesSuccessResult>
    fun getSavedSearchesErrorResultLiveData() = mutableSavedSearchesErrorResultLiveData as LiveData<SavedSearchesErrorResult>
    fun getSavedSearchComponentsShowLiveData() = mutableSavedSearchComponentsShowLiveData as LiveData<SavedSearchComponentsShowData>
    fun getCategoryLoadSuccessResultLiveData() = mutableCategoryLoadSuccessResultLiveData as LiveData<CategoryResponse>
    fun getCategoryLoadErrorResultLiveData() = mutableCategoryLoadErrorResultLiveData as LiveData<Exception>
    fun getSearchTotalCountLiveData() = mutableSearchTotalCountLiveData as LiveData<Pair<Boolean, String>>
    fun getDalbebexAgentCheckBoxVisibilityLiveData() = mutableDalbebexAgentCheckBoxVisibilityLiveData as LiveData<Boolean>
    fun getSelectedRegionTitleLiveData() = selectedRegionTitle as LiveData<String>

    init {
        loadDalbebexAgentAvailableRegions()
    }

    /**
     * Always publishes whether saved searches are shown. The tooltip check runs only when they are
     * available, and the use case may then call showTooltip.
     */
    fun onDataParsed() {
        val savedSearchesAvailable = isSavedSearchesAvailable()
        mutableSavedSearchComponentsShowLiveData.value = SavedSearchComponentsShowData.SavedSearchesShowData(
            isNeedToShow = savedSearchesAvailable
        )
        if (!savedSearchesAvailable) {
            return
        }
        savedSearchesTooltipShowUseCase.checkTooltipVisibility(savedSearchesFiltersPresenter = this)
    }

    fun onTooltipClosed() {
        savedSearchesTooltipShowUseCase.setTooltipShown()
    }

    /**
     * Marks the tooltip as shown and sets the loading state before the request starts. The result
     * then arrives through onSavedSearchCreateSuccess or onSavedSearchCreateError.
     */
    fun onSaveSearchClicked(model: SearchModel) {
        onTooltipClosed()
        mutableSwitchProgressStateLiveData.value = SavedSearchesSwitchProgressState.CheckedLoading
        launch(context = contextProvider.io) {
            savedSearchesCreateUseCase.createSavedSearch(model = model, savedSearchesFiltersPresenter = this@AdvancedSearchViewModel)
        }
    }

    /**
     * Runs in the main scope so that the result handlers can use setValue; only the count request
     * moves to io.
     */
    fun onFilterValueChanged(searchModel: SearchModel, selectedRegionChildIds: List<String>?) {
        launch {
            val response = withContext(contextProvider.io) {
                // A null child list stays null, so no region ids are passed. An empty list becomes
                // the model's own region, so [] with regionId "5" gives ["5"]. A non-empty list
                // such as ["7", "8"] is passed as it is.
                val regionIds = selectedRegionChildIds?.let {
                    it.ifEmpty { listOf(searchModel.regionId) }
                }
                searchAdvertCountRepository.getSearchAdvertsCount(regionIds, getParamsForSearch(searchModel))
            }

            when (response) {
                is Response.Success -> {
                    handleSuccessResponse(response.result.toInt())
                }

                is Response.Error -> {
                    handleErrorResponse()
                }
            }
        }
    }

    fun onDisableNotificationsClicked(id: Int) {
        // An id of -1 is ignored: the switch state does not change and no request is sent.
        if (id == -1) {
            return
        }
        mutableSwitchProgressStateLiveData.value = SavedSearchesSwitchProgressState.UncheckedLoading
        launch(context = contextProvider.io) {
            savedSearchesFiltersDisableNotificationsUseCase.disableNotifications(id, savedSearchesFiltersPresenter = this@AdvancedSearchViewModel)
        }
    }

    /**
     * Loads the category on io and posts it either to the success LiveData or to the error
     * LiveData with the exception.
     */
    fun syncDataWithServer(categoryId: String) {
        launch(context = contextProvider.io) {
            when (val result = categoryRepository.getCategory(categoryId = categoryId)) {
                is Response.Success -> mutableCategoryLoadSuccessResultLiveData.postValue(result.result)
                is Response.Error -> mutableCategoryLoadErrorResultLiveData.postValue(result.error)
            }
        }
    }

    /**
     * Because onRegionChanged posts, several calls made quickly can leave only the last value seen
     * by observers.
     */
    fun onRegionChanged(regionId: String) {
        selectedRegionId = regionId
        // Visibility can only be true once loadDalbebexAgentAvailableRegions has filled the list;
        // until then the list is empty and the check box stays hidden.
        mutableDalbebexAgentCheckBoxVisibilityLiveData.postValue(selectedRegionId in dalbebexAgentAvailableRegionIds)
    }

    fun setSelectedRegion(regionId: String, selectedRegionChildIds: List<String>?) {
        // Stores at least one child id: null or an empty list is stored as a list holding just the
        // parent, so ("3", null) stores ["3"].
        val childIds = if (!selectedRegionChildIds.isNullOrEmpty()) {
            selectedRegionChildIds
        } else {
            listOf(regionId)
        }
        launch(context = contextProvider.io) {
            selectedRegionRepository.setSelectedRegion(parentRegionId = regionId, selectedChildRegionIds = childIds)
        }
    }

    fun loadRegionName(parentRegionId: String, childRegionIds: List<String>?) {
        launch(context = contextProvider.io) {
            // With no child or a single child, the title comes from the parent region rather than
            // the child. With two or more children, it uses the names the repository returns. If
            // that lookup gives no value, it falls back to the parent's title.
            if (childRegionIds.isNullOrEmpty() || childRegionIds.size == 1) {
                selectedRegionTitle.postValue(getRegionTitle(parentRegionId))
            } else {
                selectedRegionTitle.postValue(
                    regionRepository.getRegionNames(childRegionIds).getOrNull() ?: getRegionTitle(parentRegionId)
                )
            }
        }
    }

    /**
     * Called only from work on io, since it reads the string resource and then looks up the region
     * in the repository.
     */
    private fun getRegionTitle(regionId: String): String {
        val allRegionsText = resourceManager.getString(R.string.all_regions)
        // "1" stands for the whole country, shown as "all regions"
        if (regionId == "1") {
            return allRegionsText
        } else {
            // Uses the all-regions text when the lookup has no region.
            return regionRepository.getRegionById(regionId).result?.name ?: allRegionsText
        }
    }

    /**
     * Called once from init, so the list is requested one time for the whole life of the view
     * model.
     */
    private fun loadDalbebexAgentAvailableRegions() {
        launch(context = contextProvider.io) {
            when (val response = regionRepository.getDalbebexAgentAvailableRegionIds()) {
                is Response.Success -> {
                    dalbebexAgentAvailableRegionIds = response.result
                    // Rechecks visibility for any region chosen while the list was still loading;
                    // otherwise that region's check would have used the empty list.
                    mutableDalbebexAgentCheckBoxVisibilityLiveData.postValue(selectedRegionId in dalbebexAgentAvailableRegionIds)
                }
                is Response.Error -> {}
            }
        }
    }

    /**
     * True only when the fetched value equals this exact string. Any other value, including an
     * empty one, hides saved searches.
     */
    private fun isSavedSearchesAvailable() = fetcher.getString("dalbebex_saved_search_available") == "saved_search_available"

    /**
     * Builds the query for the first page (offset 0, limit DEFAULT_OFFSET, isHot false). The ad
     * settings are read from fetcher on every call, and the two Long values are narrowed with
     * toInt.
     */
    private fun getParamsForSearch(searchModel: SearchModel): Map<String, Any> {
        return createMap(
            isHot = false,
            limit = DEFAULT_OFFSET,
            offset = 0,
            categoryId = searchModel.categoryId,
            regionId = searchModel.regionId,
            searchFilter = searchModel.searchFilters,
            mapFilters = searchModel.searchMapFilters,
            adProvider = fetcher.getString("dalbebex_advertisement_provider"),
            yandexNativeAdFirstPosition = fetcher.getLong("dalbebex_yandex_native_ad_first_position").toInt(),
            yandexNativeAdInterval = fetcher.getLong("dalbebex_yandex_native_ad_interval").toInt(),
        )
    }

    /**
     * A count of 42 gives (true, the formatted title holding 42). A count of 0, or a negative one,
     * gives (false, the nothing-found text).
     */
    private fun handleSuccessResponse(advertsCount: Int) {
        mutableSearchTotalCountLiveData.value = if (advertsCount > 0) {
            Pair(true, resourceManager.getString(R.string.view_search_btn_title_fmt, advertsCount))
        } else {
            Pair(false, resourceManager.getString(R.string.view_search_btn_nothing_found))
        }
    }

    /**
     * On failure the flag stays true and the plain search title is shown instead of a count.
     */
    private fun handleErrorResponse() {
        mutableSearchTotalCountLiveData.value = Pair(true, resourceManager.getString(kz.dalbebex.R.string.search))
    }
}
