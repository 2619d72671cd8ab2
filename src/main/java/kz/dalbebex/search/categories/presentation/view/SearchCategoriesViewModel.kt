/*
 * Drives the category search screen. Loading fills the list either with the single category given
 * at construction or with mapped repository results, and sets the loading and error flags around
 * it. An item click either opens its subcategory, sending an analytics event, or fetches the
 * selected region on ioContext and then emits a Search navigation. Every output goes through the
 * four LiveData fields exposed read-only by the contract getters, and start and retry both run the
 * same load.
 */
package kz.dalbebex.search.categories.presentation.view

import androidx.lifecycle.LiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.region.domain.model.SelectedRegion
import kz.dalbebex.region.domain.repository.SelectedRegionRepository
import kz.dalbebex.search.categories.domain.repository.SearchCategoryRepository
import kz.dalbebex.search.categories.presentation.SearchCategoryAdapter
import kz.dalbebex.search.categories.presentation.SearchCategoryViewDataMapper
import kz.dalbebex.search.categories.presentation.model.SearchCategoriesNavigation
import kz.dalbebex.search.categories.presentation.model.SearchCategoryItemViewData
import kz.dalbebex.search.categories.presentation.model.SearchCategoryViewData
import kz.dalbebex.search.presentation.model.SearchModel

/**
 * A region id of "0" is compared against in setCategorySelection to decide the edited-fields
 * count.
 */
private const val DEFAULT_REGION_ID = "0"
private const val EDITED_FIELDS_WITH_REGION_SELECTED = 1
private const val EMPTY_COMPLEX_ID = ""
private const val EMPTY_EDITED_FIELDS = 0
private const val CATEGORY_NAME_DELIMITER = "."

class SearchCategoriesViewModel constructor(
    override val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val searchCategoryRepository: SearchCategoryRepository,
    private val selectedRegionRepository: SelectedRegionRepository,
    private val analyticsFacade: AnalyticsFacade,
    private val category: SearchCategoryViewData?,
    private val searchCategoryViewDataMapper: SearchCategoryViewDataMapper
) : CoroutineViewModel(), SearchCategoryAdapter.OnCategoryClickListener, SearchCategoriesContract.LiveDataProvider,
    SearchCategoriesContract.Controller {

    private val searchCategoriesLiveData: TorvilioMutableLiveData<List<SearchCategoryViewData>> =
        TorvilioMutableLiveData()
    private val isLoadingLiveData: TorvilioMutableLiveData<Boolean> = TorvilioMutableLiveData()
    private val errorLiveData: TorvilioMutableLiveData<Boolean> = TorvilioMutableLiveData()

    private val navigationLiveData: TorvilioMutableLiveData<SearchCategoriesNavigation> =
        TorvilioMutableLiveData()

    override fun getSearchCategoriesLiveData(): LiveData<List<SearchCategoryViewData>> =
        searchCategoriesLiveData

    override fun getNavigationLiveData(): LiveData<SearchCategoriesNavigation> = navigationLiveData

    override fun getIsLoadingLiveData(): LiveData<Boolean> = isLoadingLiveData

    override fun getErrorLiveData(): LiveData<Boolean> = errorLiveData

    override fun onStart() {
        loadCategories()
    }

    override fun onRetryButtonClicked() {
        loadCategories()
    }

    override fun onCategoryClicked(category: SearchCategoryItemViewData) {
        // A parent item navigates straight away. Only a leaf item needs the selected region before
        // it can build a search.
        if (category.subcategory != null) {
            category.subcategory?.let {
                sendParentCategoryClickedEvent(it.name)
                navigationLiveData.setValue(SearchCategoriesNavigation.Subcategory(it))
            }
        } else {
            // A failed region lookup is dropped, so that leaf click produces no navigation at all.
            launch(ioContext){
                when (val response = selectedRegionRepository.getSelectedRegion()) {
                    is Response.Success -> {
                        // setCategorySelection writes with setValue rather than postValue, so it
                        // is called back on uiContext.
                        withContext(uiContext) {
                            setCategorySelection(
                                category,
                                response.result
                            )
                        }
                    }
                    else -> Unit /* ignored */
                }
            }

        }
    }

    private  fun loadCategories() {
        launch {
            // Loading is raised before either branch and cleared after both, so the flag also
            // wraps the error path.
            isLoadingLiveData.value = true
            // When a non-null category was given at construction, the repository is never queried.
            if (category != null) {
                searchCategoriesLiveData.value = listOf(category)
            } else {
                // Inside the IO block, results go out through postValue, which queues them for the
                // main thread instead of setting them directly.
                withContext(ioContext) {
                    when(val responseCategories = searchCategoryRepository.getSearchCategories()){
                        is Response.Success -> {
                            searchCategoriesLiveData.postValue(searchCategoryViewDataMapper.map(responseCategories.result))
                        }
                        else -> {
                            errorLiveData.postValue(true)
                        }
                    }
                }
            }
            // Because postValue delivers later, observers may see loading turn false before the
            // new list or error arrives.
            isLoadingLiveData.value = false
        }
    }

    /**
     * Builds a search from the item id and full title, the region id and its child region ids,
     * with empty complex ids and null or zero for the other arguments. The edited-fields count is
     * 1 for any region other than "0": id "5" gives 1, and id "0" gives 0.
     */
    internal fun setCategorySelection(category: SearchCategoryItemViewData, selectedRegion: SelectedRegion) {
        val searchModel = SearchModel(
            category.id.toString(),
            category.fullTitle,
            selectedRegion.id,
            EMPTY_COMPLEX_ID,
            EMPTY_COMPLEX_ID,
            EMPTY_COMPLEX_ID,
            null, null, null,
            0L,
            if (selectedRegion.id != DEFAULT_REGION_ID) EDITED_FIELDS_WITH_REGION_SELECTED else EMPTY_EDITED_FIELDS,
            false,
            selectedRegion.childRegionIds.toList()
        )

        navigationLiveData.setValue(SearchCategoriesNavigation.Search(searchModel))
    }

    /**
     * Splits a dotted name into section and category, so "a.b.c" sends section "a" and category
     * "c". A name without a dot sends the same text for both, and a blank name sends nothing.
     */
    private fun sendParentCategoryClickedEvent(categoryName: String) {
        if (categoryName.isBlank()) {
            return
        }

        val categoryNames = categoryName.split(CATEGORY_NAME_DELIMITER)

        val section = (categoryNames.firstOrNull() ?: return)
        val category = (categoryNames.lastOrNull() ?: return)
        analyticsFacade.sendEvent(
            "search_click_category",
            mapOf(
                "advert_section" to section,
                "advert_category" to category
            )
        )
    }
}
