/*
 * Loads the complexes of a region on the io context and marks the one whose value equals
 * chosenComplexId. It then publishes the list through LiveData from the main context. When
 * isFromFilters is set, the list is prefixed with an "any complex" entry and a header line built
 * from the region's prepositional name. Nothing is published until loadData is called, and each
 * call launches a new coroutine that overwrites the previous value. onComplexSelected only
 * forwards the choice to analytics.
 */
package kz.dalbebex.region

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.getOrEmpty
import kz.dalbebex.R
import kz.dalbebex.complex.domain.ComplexSearchRepository
import kz.dalbebex.objects.Complex
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.region.ui.complex.SelectComplexItem
import kz.dalbebex.region.ui.complex.SelectedComplexData
import kz.dalbebex.search.presentation.AdvancedSearchAnalyticsDelegate
import kz.dalbebex.utils.CoroutineContextProvider

internal class ComplexViewModel(
    private val chosenComplexId: String,
    private val isFromFilters: Boolean,
    private val complexSearchRepository: ComplexSearchRepository,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val regionRepository: RegionRepository,
    private val resourceManager: ResourceManager,
    private val advancedSearchAnalyticsDelegate: AdvancedSearchAnalyticsDelegate
) : ViewModel() {

    private val complexesLiveData: MutableLiveData<List<SelectComplexItem>> = MutableLiveData()

    fun getComplexesLiveData(): LiveData<List<SelectComplexItem>> = complexesLiveData

    fun loadData(regionId: String) {
        viewModelScope.launch(coroutineContextProvider.main) {
            val complexes = getComplexesByRegionId(regionId)

            // An empty list is published as is, so in filter mode neither the "any complex" entry
            // nor the header appears.
            if (complexes.isEmpty()) {
                complexesLiveData.value = complexes
                return@launch
            }

            // Marking happens before the branch so both list variants carry the chosen flag; the
            // "any complex" entry gets its own flag in addComplexAny.
            setIsChosenParameter(complexes)

            if (!isFromFilters) {
                val items = mutableListOf<SelectComplexItem>()
                items.addAll(complexes)
                complexesLiveData.value = items
            } else {
                val filterComplexes = getFilterComplexesByRegionId(regionId, complexes)
                complexesLiveData.value = filterComplexes
            }
        }
    }

    fun onComplexSelected(data: SelectedComplexData) {
        advancedSearchAnalyticsDelegate.sendComplexSelectEvent(data)
    }

    private suspend fun getComplexesByRegionId(regionId: String): List<SelectComplexItem> {
        return withContext(coroutineContextProvider.io) {
            // Each repository complex becomes one SelectComplexItem.Complex, keeping the
            // repository's order.
            complexSearchRepository.getMapComplexes(regionId).getOrEmpty()
                .map { SelectComplexItem.Complex(complex = it) }
        }
    }

    private suspend fun getComplexRegionHeader(regionId: String): SelectComplexItem.ComplexRegionHeader {
        val useCase = withContext(coroutineContextProvider.io) { regionRepository.getRegionById(regionId).result }
        // If the region is not found or has no prepositional name, the header is formatted with an
        // empty name.
        val regionName = useCase?.nameInPrepositionalCase ?: DEFAULT_REGION_NAME
        val headerValue = resourceManager.getString(R.string.view_search_complex_region_header, regionName)

        return SelectComplexItem.ComplexRegionHeader(text = headerValue)
    }

    private suspend fun getFilterComplexesByRegionId(regionId: String, complexes: List<SelectComplexItem>): List<SelectComplexItem> {
        val items = mutableListOf<SelectComplexItem>()
        val regionHeader = getComplexRegionHeader(regionId)

        // Resulting order is the "any complex" entry, then the header, then the complexes; for
        // example, 3 complexes give 5 items.
        addComplexAny(items)
        items.add(regionHeader)
        items.addAll(complexes)

        return items
    }

    /**
     * The entry uses ANY_COMPLEX_ID as both value and full id, and it is marked chosen only when
     * chosenComplexId is "0".
     */
    private fun addComplexAny(items: MutableList<SelectComplexItem>) {
        // Java constructor: label, value, isChosen, fullComplexId.
        val complex = Complex(
            resourceManager.getString(R.string.view_search_any_complex),
            ANY_COMPLEX_ID,
            (chosenComplexId == ANY_COMPLEX_ID),
            ANY_COMPLEX_ID
        )

        items.add(SelectComplexItem.Complex(complex = complex))
    }

    private suspend fun setIsChosenParameter(complexes: List<SelectComplexItem>) {
        withContext(coroutineContextProvider.io) {
            complexes.forEach {
                // Every item is overwritten, so stale flags are cleared. For example, with
                // chosenComplexId "12" only items whose value is "12" end up chosen, and if none
                // match, nothing is marked.
                it.isChosen = (it.value == chosenComplexId)
            }
        }
    }
}

/**
 * Shared marker for the "any complex" entry, compared against chosenComplexId.
 */
private const val ANY_COMPLEX_ID = "0"
private const val DEFAULT_REGION_NAME = ""
