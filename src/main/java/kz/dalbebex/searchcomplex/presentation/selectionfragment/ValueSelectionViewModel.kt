/*
 * Loads the values of one selectable search-form item from the repository on the IO context, shows
 * them through LiveData, and keeps a parallel list of MultiSelectorItemData copies as a draft of
 * the selection. Clicks flip isSelected only in that draft. onApplyButtonClicked then copies the
 * draft states into the ValueViewData objects' state. Both lists start empty, so clicks and apply
 * do nothing until getSelectableValues has loaded a list.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kz.dalbebex.customviews.mutiselectorview.MultiSelectorItemData
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData
import kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter.ValueSelectionListener
import kz.dalbebex.utils.CoroutineViewModel

class ValueSelectionViewModel(
    private val searchComplexQueryRepository: SearchComplexQueryRepository,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(uiContext), ValueSelectionListener {

    /**
     * Values currently shown. getSelectableValues replaces this list as a whole, and apply writes
     * state into these objects.
     */
    internal var selectableItemsList = listOf<ValueViewData>()
    /**
     * Draft built from selectableItemsList by map, so it has the same length and order. Apply
     * relies on that index alignment.
     */
    private var changedItemsList = listOf<MultiSelectorItemData>()

    private val _selectableItemsListLiveData = MutableLiveData<List<ValueViewData>>()
    val selectableItemsListLiveData: LiveData<List<ValueViewData>> get() = _selectableItemsListLiveData

    /**
     * Flips every draft entry whose name equals the clicked key. Duplicate keys all flip, and a
     * key with no match changes nothing. LiveData is not updated here.
     */
    override fun onValueClicked(viewData: ValueViewData) {
        changedItemsList.filter { it.name == viewData.key }
            .forEach { it.isSelected = !it.isSelected }
    }

    /**
     * The repository list is searched for the first SelectableFormItem with this name. Its values
     * become the shown list.
     */
    fun getSelectableValues(selectableItemName: String) {
        launch(ioContext) {
            // Nothing changes when no selectable item has the requested name
            selectableItemsList = searchComplexQueryRepository.getSearchFormItemsDataList()
                .asSequence()
                .filterIsInstance<SearchFormItemData.SelectableFormItem>()
                .firstOrNull { it.name == selectableItemName }
                ?.let { if (it is SearchFormItemData.SelectableFormItem) it.values else listOf() }
                ?: return@launch

            // Entry i copies key, label and state of value i. For example, a value with key "a"
            // and state true gives a draft entry named "a" with isSelected true.
            changedItemsList = selectableItemsList.map {
                MultiSelectorItemData(
                    name = it.key,
                    label = it.label,
                    isSelected = it.state
                )
            }

            // LiveData.value must be set on the main thread, so the assignment switches to
            // uiContext.
            withContext(uiContext) { _selectableItemsListLiveData.value = selectableItemsList }
        }
    }

    fun onApplyButtonClicked() {
        // Each value is paired with the draft entry at the same index. isSelected is copied back
        // only where the key still equals the draft name.
        selectableItemsList.withIndex().filter { (index, item) -> item.key == changedItemsList[index].name}
            .forEach { it.value.state = changedItemsList[it.index].isSelected }
    }
}
