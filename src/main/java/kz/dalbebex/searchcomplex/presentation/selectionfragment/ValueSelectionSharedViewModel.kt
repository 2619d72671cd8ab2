/*
 * Exposes the search form items to observers that share this activity-scoped view model. Nothing
 * is posted until updateSelections runs. Each call reads a fresh list from the repository and sets
 * it through setValue, so the call must happen on the main thread.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

class ValueSelectionSharedViewModel(
        private val searchComplexQueryRepository: SearchComplexQueryRepository
) : ViewModel() {

    val searchFormItemsLiveData: LiveData<List<SearchFormItemData>>
        get() = _searchFormItemsLiveData
    private val _searchFormItemsLiveData = MutableLiveData<List<SearchFormItemData>>()

    fun updateSelections() {
        _searchFormItemsLiveData.value = searchFormItemsData
    }

    /**
     * This getter queries the repository on every access rather than caching the list.
     */
    private val searchFormItemsData: List<SearchFormItemData>
        get() = searchComplexQueryRepository.getSearchFormItemsDataList()
}
