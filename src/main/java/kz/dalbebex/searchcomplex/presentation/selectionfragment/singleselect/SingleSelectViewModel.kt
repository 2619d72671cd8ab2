/*
 * Holds the options of one single-select search form item and turns off every other selected
 * option when one is selected. getSelectableValues has to run first: it fills the shared mutable
 * list from the repository and puts a "not important" entry at its head. onValueClicked then
 * toggles items in that same list and reports which other rows were switched off. Both methods do
 * their work on ioContext and publish through postValue.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.singleselect

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData
import kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter.ValueSelectionListener
import kz.dalbebex.utils.CoroutineViewModel

import kotlin.coroutines.CoroutineContext

/**
 * The "not important" entry always goes to the head of the list.
 */
private const val INDEX_NOT_IMPORTANT = 0
private const val SINGLE_SELECT_TYPE = "single_select"

class SingleSelectViewModel(
    private val searchComplexQueryRepository: SearchComplexQueryRepository,
    private val resourceManager: ResourceManager,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(uiContext), ValueSelectionListener, SingleSelectContract.LiveDataProvider,
    SingleSelectContract.Controller {

    /**
     * Both coroutines mutate this list in place, and the same instance is posted to
     * selectableItemsListLiveData, so observers hold a live reference rather than a snapshot.
     */
    internal var selectableItemsList: MutableList<ValueViewData> = mutableListOf()
    override val selectableItemsListLiveData = MutableLiveData<List<ValueViewData>>()
    override val changedSelectionPositionsLiveData = MutableLiveData<List<Int>>()

    override fun onValueClicked(viewData: ValueViewData) {
        launch(ioContext) {
            // The clicked item is flipped directly, so a deselecting click changes no other row
            // and posts an empty list.
            viewData.state = !viewData.state
            val changedPosition = mutableListOf<Int>()
            if (viewData.state) {
                // Example: with rows [not important (on), A, B], clicking B turns B on, switches
                // row 0 off and posts [0]; B's own position is never reported.
                selectableItemsList.forEachIndexed { index, valueViewData ->
                    if (valueViewData.key != viewData.key && valueViewData.state) {
                        valueViewData.state = false
                        changedPosition.add(index)
                    }
                }
            }
            changedSelectionPositionsLiveData.postValue(changedPosition)
        }
    }

    override fun getSelectableValues(selectableItemName: String) {
        launch(ioContext) {
            // Takes the first single-select form item whose name matches; if none matches, the
            // coroutine returns without posting anything.
            val labelData = searchComplexQueryRepository.getSearchFormItemsDataList()
                .filterIsInstance<SearchFormItemData.SingleSelectFormItem>()
                .firstOrNull { it.name == selectableItemName }
                ?: return@launch

            // Appends rather than replaces, so a second call adds the values again plus another
            // "not important" row.
            selectableItemsList.addAll(labelData.values)
            // This entry starts selected only when no fetched value arrives selected, and its
            // empty key keeps it apart from real values in onValueClicked's key check.
            selectableItemsList.add(
                INDEX_NOT_IMPORTANT,
                ValueViewData(
                    key = "",
                    label = resourceManager.getString(R.string.not_important),
                    state = !selectableItemsList.any { it.state },
                    type = SINGLE_SELECT_TYPE,
                )
            )

            selectableItemsListLiveData.postValue(selectableItemsList)
        }
    }
}
