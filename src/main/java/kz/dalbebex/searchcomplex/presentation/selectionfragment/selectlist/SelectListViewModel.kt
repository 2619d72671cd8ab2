/*
 * Backs a single-choice list screen for either complexes or builders, depending on
 * selectableItemName. Construction starts a load on ioContext that finds the matching form item in
 * the query repository, fetches values from the filter repository and posts progress, then either
 * the full list or an error. The loaded list is kept in searchableValues, so search text filters
 * it locally without fetching again. A click writes the choice into the form item and the filter
 * repository, then posts true to itemSelectedLiveData.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.selectlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.searchcomplex.domain.ComplexFilterRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.domain.model.NewBuildingData
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.model.SelectListItemType
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData
import kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter.ValueSelectionListener
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.state.ProgressState
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * Key of the leading "all" entry, and also the region key that loadComplexes treats as no region
 * chosen.
 */
private const val KEY_DEFAULT = "default"
private const val INITIAL_INDEX = 0
private const val SINGLE_SELECT_VIEW_TYPE = "single_select"

internal class SelectListViewModel(
    private val selectableItemName: String,
    private val searchComplexFilterRepository: ComplexFilterRepository,
    private val searchComplexQueryRepository: SearchComplexQueryRepository,
    private val resourceManager: ResourceManager,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(uiContext), ValueSelectionListener, SelectListContract.LiveDataProvider,
    SelectListContract.Controller {

    private val _itemSelectedLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val selectableItemsListLiveData: MutableLiveData<List<ValueViewData>> =
        MutableLiveData()

    override val loadingProgressLiveData: MutableLiveData<ProgressState> = MutableLiveData()
    override val errorLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * A load sets this once it finds the form item named selectableItemName. Until then it is
     * null, so clicks and selection marks leave the form item untouched.
     */
    private var selectListFormItem: SearchFormItemData.SelectListFormItem? = null
    /**
     * Full mapped list, including the "all" entry. Only a successful load replaces it, and
     * filtering never changes it.
     */
    private var searchableValues: List<ValueViewData> = listOf()

    init {
        loadSelectableValues()
    }

    override val itemSelectedLiveData: LiveData<Boolean>
        get() = _itemSelectedLiveData

    override val selectableItemsListUpdatedLiveData: LiveData<List<ValueViewData>>
        get() = selectableItemsListLiveData


    /**
     * Runs on ioContext, so results are published with postValue. Only the complex choice stores
     * an id. Any other item name updates no repository field but still reports the selection.
     */
    override fun onValueClicked(viewData: ValueViewData) {
        launch(ioContext) {
            selectListFormItem?.selectedValueKey = viewData.key
            selectListFormItem?.selectedValueLabel = viewData.label
            when (selectableItemName) {
                SelectListItemType.COMPLEX.itemName -> {
                    searchComplexFilterRepository.setSelectedComplexLabel(viewData.label)
                    searchComplexFilterRepository.setSelectedComplexId(viewData.id)
                }
                SelectListItemType.BUILDER.itemName -> {
                    searchComplexFilterRepository.setSelectedBuilderLabel(viewData.label)
                }
            }
            _itemSelectedLiveData.postValue(true)
        }
    }

    override fun onRetry() {
        loadSelectableValues()
    }

    override fun onSearchTextChanged(query: String) {
        // Lowercasing with Locale.ROOT keeps matching independent of the device locale. An empty
        // or blank query matches every label and restores the full list; for example, "  ALMA "
        // becomes "alma" and keeps a label such as "Alma Park".
        val searchQuery = query.lowercase(Locale.ROOT).trim()
        val filteredValuesList = searchableValues.filter {
            it.label.lowercase(Locale.ROOT).contains(searchQuery)
        }
        selectableItemsListLiveData.postValue(filteredValuesList)
    }

    /**
     * Item names other than the complex and builder ones load nothing and leave every stream
     * unset.
     */
    private fun loadSelectableValues() {
        when (selectableItemName) {
            SelectListItemType.COMPLEX.itemName -> loadComplexes()
            SelectListItemType.BUILDER.itemName -> loadBuilders()

        }
    }

    private fun loadBuilders() {
        // Skips starting another request while the last observed progress value is Loading.
        if (loadingProgressLiveData.value == ProgressState.Loading) {
            return
        }
        launch(ioContext) {
            // If no form item matches, the load ends before any progress or error is posted.
            val selectListItem = getSelectListFormItemOrNull() ?: return@launch
            selectListFormItem = selectListItem

            loadingProgressLiveData.postValue(ProgressState.Loading)

            when (val response = searchComplexFilterRepository.getBuilders()) {
                is Response.Success -> {
                    searchableValues = mapToValueViewDataList(
                        newBuildingDataList = response.result,
                        defaultValueLabel = resourceManager.getString(R.string.fragment_select_list_all_new_building_developers)
                    )
                    // Done is posted before the list, so an observer sees loading end and then
                    // receives the new items.
                    loadingProgressLiveData.postValue(ProgressState.Done)
                    selectableItemsListLiveData.postValue(searchableValues)
                }
                is Response.Error -> {
                    // On failure searchableValues keeps its previous content, and onRetry can
                    // start the load again.
                    loadingProgressLiveData.postValue(ProgressState.Done)
                    errorLiveData.postValue(true)
                }
            }
        }
    }

    private fun loadComplexes() {
        if (loadingProgressLiveData.value == ProgressState.Loading) {
            return
        }
        launch(ioContext) {
            val selectListItem = getSelectListFormItemOrNull() ?: return@launch
            selectListFormItem = selectListItem
            // Complexes are fetched per region, so the first RegionFormItem supplies the region
            // key.
            val regionFormItem = searchComplexQueryRepository.getSearchFormItemsDataList()
                .filterIsInstance<SearchFormItemData.RegionFormItem>().firstOrNull()
            // If there is no region form item or the default region is chosen, nothing is
            // requested and no state is posted.
            if (regionFormItem == null || regionFormItem.selectedValueKey == KEY_DEFAULT) {
                return@launch
            }
            loadingProgressLiveData.postValue(ProgressState.Loading)

            when (val response =
                searchComplexFilterRepository.getComplexes(regionFormItem.selectedValueKey!!)) {
                is Response.Success -> {
                    searchableValues = mapToValueViewDataList(
                        newBuildingDataList = response.result,
                        defaultValueLabel = resourceManager.getString(R.string.fragment_select_list_all_complexes)
                    )
                    loadingProgressLiveData.postValue(ProgressState.Done)
                    selectableItemsListLiveData.postValue(searchableValues)
                }
                is Response.Error -> {
                    loadingProgressLiveData.postValue(ProgressState.Done)
                    errorLiveData.postValue(true)
                }
            }
        }
    }


    private fun getSelectListFormItemOrNull(): SearchFormItemData.SelectListFormItem? {
        // Returns the first form item that is a SelectListFormItem named selectableItemName; the
        // safe cast turns a miss into null.
        return searchComplexQueryRepository.getSearchFormItemsDataList().find {
            it is SearchFormItemData.SelectListFormItem && it.name == selectableItemName
        } as? SearchFormItemData.SelectListFormItem
    }

    private fun mapToValueViewDataList(
        newBuildingDataList: List<NewBuildingData>,
        defaultValueLabel: String
    ): List<ValueViewData> {
        // Selection marks come from selectListFormItem, so callers assign it before mapping. For
        // example, keys a and b with selected key b give [all (unselected), a, b (selected)],
        // while a selected key matching no item gives [all (selected), a, b].
        val valueViewData = mutableListOf<ValueViewData>()
        var isLabelSelected = false
        newBuildingDataList.forEach {
            val isSelected = selectListFormItem?.selectedValueKey == it.key
            valueViewData.add(
                ValueViewData(
                    it.id,
                    it.key,
                    it.value,
                    isSelected,
                    type = SINGLE_SELECT_VIEW_TYPE
                )
            )
            if (isSelected) {
                isLabelSelected = true
            }
        }
        // The "all" entry goes first and is selected when no other value matches
        valueViewData.add(
            INITIAL_INDEX,
            ValueViewData(
                null,
                KEY_DEFAULT,
                defaultValueLabel,
                !isLabelSelected,
                SINGLE_SELECT_VIEW_TYPE
            )
        )
        return valueViewData
    }
}
