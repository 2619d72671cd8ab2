/*
 * Backs the categories screen. onStart loads advert counts and publishes them through
 * categoriesCountersLiveData, and logs a failure instead of publishing it. onCategorySelected
 * reads the selected region, builds a SearchModel for the chosen category and region, and
 * publishes it wrapped in Event through categorySelectionLiveData. If the region lookup fails,
 * nothing is published. Both methods launch in the CoroutineViewModel scope built from the UI
 * context. They switch to ioContext only for repository calls and set LiveData after returning.
 * Each returns its Job so callers can join or cancel it.
 */
package kz.dalbebex.search.categories.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.dalbebex.utils.CoroutineViewModel
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.region.domain.SelectedRegionRepository
import kz.dalbebex.region.domain.model.SelectedRegion
import kz.dalbebex.search.categories.domain.CategoryCountersRepository
import kz.dalbebex.search.categories.presentation.model.Category
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.utils.Event

private const val TAG = "CategoriesViewModel"

private const val EMPTY_STRING = ""
private const val EMPTY_COMPLEX_ID = EMPTY_STRING
private const val NO_SEARCH_ID = -1L
private const val DEFAULT_REGION_ID = "0"
private const val EMPTY_EDITED_FIELDS = 0
private const val NEW_BUILDINGS_NO_CHECKED = false
private const val EDITED_FIELDS_WITH_REGION_SELECTED = 1

class CategoriesViewModel(
    private val categoryCountersRepository: CategoryCountersRepository,
    private val selectedRegionRepository: SelectedRegionRepository,
    private val resourceManager: ResourceManager,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    tempUiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(tempUiContext) {

    private val mutableCategoriesCountersLiveData = MutableLiveData<Map<String, Int>>()
    val categoriesCountersLiveData: LiveData<Map<String, Int>> =
        mutableCategoriesCountersLiveData

    private val mutableCategorySelectionLiveData = MutableLiveData<Event<SearchModel>>()
    val categorySelectionLiveData: LiveData<Event<SearchModel>> =
        mutableCategorySelectionLiveData

    fun onStart(): Job {
        return getCategoryAdvertCounters()
    }

    fun onCategorySelected(category: Category): Job {
        return launch {
            val selectedRegionResponse: Response<SelectedRegion, out Exception> =
                withContext(ioContext) {
                    selectedRegionRepository.getSelectedRegion()
                }
            // An Error from the region lookup is dropped silently: nothing is logged and nothing
            // is emitted.
            if (selectedRegionResponse is Response.Success) {
                setCategorySelection(category, selectedRegionResponse.result)
            }
        }
    }

    private fun setCategorySelection(category: Category, selectedRegion: SelectedRegion) {
        // Region id "0" gives 0 edited fields, and any other id, such as "12", gives 1, so a
        // chosen region counts as one edited field.
        val editedFields = if (selectedRegion.id != DEFAULT_REGION_ID) EDITED_FIELDS_WITH_REGION_SELECTED else EMPTY_EDITED_FIELDS
        val searchModel = SearchModel(
            categoryId = category.id,
            categoryLabel = category.label,
            regionId = selectedRegion.id,
            complexId = EMPTY_STRING,
            fullComplexId = EMPTY_STRING,
            complexName = resourceManager.getString(R.string.not_important),
            searchIdLong = NO_SEARCH_ID,
            editedFieldsCount = editedFields,
            isNewBuildingsChecked = NEW_BUILDINGS_NO_CHECKED
        )
        // LiveData.setValue must run on the main thread, so this relies on the coroutine having
        // returned to the UI context after withContext.
        mutableCategorySelectionLiveData.value = Event(searchModel)
    }

    private fun getCategoryAdvertCounters(): Job {
        return launch {
            val categoryCountersResponse =
                withContext(ioContext) {
                    categoryCountersRepository.getAdvertsCounters()
                }

            // The result is checked before the exception, so a response carrying both is treated
            // as a success.
            if (categoryCountersResponse.result != null) {
                // The !! is needed because Kotlin cannot smart-cast a property declared in another
                // module, even after the null check above.
                mutableCategoriesCountersLiveData.value = categoryCountersResponse.result!!
            } else if (categoryCountersResponse.exception != null) {
                Logger.e(
                    TAG,
                    categoryCountersResponse.exception?.message ?: EMPTY_STRING,
                    categoryCountersResponse.exception
                )
            } else {
                // This throws inside the launched coroutine, so it reaches the scope's exception
                // handling rather than the caller of onStart.
                throw IllegalStateException("Response should contain either result or exception")
            }
        }
    }

}
