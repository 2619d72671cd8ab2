/*
 * Drives the region picker screen. On creation it loads, on ioContext, the region form item named
 * selectableItemName, keeps the values of the current level and parent, and posts that list. At
 * level "1" the list is first decorated with titles, an all-regions row and a selected-region row.
 * Search text filters searchableValues or restores initialValues. Clicking a value with children
 * posts Forward to the next level; clicking a leaf writes the choice into the region form item,
 * notifies the repository when the key changes, and posts Close.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.regionselection

import androidx.lifecycle.LiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData
import kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter.ValueSelectionListener
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.toStringOrNull

private const val SELECTED_REGION_VIEW_TYPE = "selected_region"
private const val REGION_SELECT_VIEW_TYPE = "region_select"
private const val KEY_DEFAULT = "default"
private const val KEY_TITLE = "title"
private const val KEY_ALL_DISTRICTS = "all_districts"

private const val INITIAL_REGION_LEVEL = "1"
private const val DISTRICTS_LEVEL = "2"
private const val INITIAL_INDEX = 0

class RegionSelectionViewModel(
    private val selectableItemLabel: String,
    private val selectableItemName: String,
    private val regionLevel: String,
    private val parentId: String?,
    private val parentKey: String?,
    private val searchComplexQueryRepository: SearchComplexQueryRepository,
    private val resourceManager: ResourceManager,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(uiContext),
    ValueSelectionListener,
    RegionSelectionContract.LiveDataProvider, RegionSelectionContract.Controller {

    /**
     * Set by the load coroutine and stays null if no item matches. In that case a click on a leaf
     * updates nothing but still posts Close.
     */
    private var regionFormItem: SearchFormItemData.RegionFormItem? = null
    /**
     * At level "1" this holds every value of the item across all levels, so search also finds
     * nested regions. Below that it is the same list object as initialValues, so it includes the
     * all-districts row inserted at level "2".
     */
    private var searchableValues = emptyList<ValueViewData>()
    private var initialValues = emptyList<ValueViewData>()

    private val selectableItemsMutableLiveData =
        TorvilioMutableLiveData<List<ValueViewData>>()
    override val selectableItemsListLiveData: LiveData<List<ValueViewData>>
        get() = selectableItemsMutableLiveData

    private val navigationMutableLiveData =
        TorvilioMutableLiveData<RegionSelectionNavigation>()
    override val navigationLiveData: LiveData<RegionSelectionNavigation>
        get() = navigationMutableLiveData

    /**
     * Loading starts at construction, so the list LiveData has no value until the coroutine posts
     * one.
     */
    init {
        getSelectableValues()
    }

    override fun onValueClicked(viewData: ValueViewData) {
        if (viewData.hasChildren) {
            // A value with children must have a non-null id, or this throws NullPointerException.
            val (level, id, key,  name) =
                RegionSelectionNavigation.Forward(
                    getNextRegionLevel(),
                    viewData.id!!,
                    viewData.key,
                    viewData.label
                )
            navigationMutableLiveData.postValue(
                RegionSelectionNavigation.Forward(level, id, key, name)
            )
        } else {
            // "All districts" selects the parent region itself
            val (newKey, newLabel) = if (viewData.key == KEY_ALL_DISTRICTS && parentKey != null) {
                // With a non-null parentKey, the all-districts row stores parentKey with
                // selectableItemLabel. With a null parentKey it falls through and keeps the row's
                // own key.
                parentKey to selectableItemLabel
            } else {
                viewData.key to viewData.label
            }
            // If regionFormItem is null, the left side is null, so the repository is notified
            // whenever newKey is non-null.
            if (regionFormItem?.selectedValueKey != newKey) {
                searchComplexQueryRepository.onRegionChanged()
            }
            regionFormItem?.selectedValueKey = newKey
            regionFormItem?.selectedValueLabel = newLabel
            // The id always comes from the clicked row, even when the key and label were replaced
            // by the parent's.
            regionFormItem?.selectedValueId = viewData.id
            navigationMutableLiveData.postValue(
                RegionSelectionNavigation.Close
            )
        }
    }

    override fun onSearchTextChanged(query: String) {
        // Matching is a case-insensitive substring match on labels. For example, " Ala " becomes
        // "ala" and matches any label that contains it.
        val trimmedLowerCaseQuery = query.lowercase().trim()
        if (trimmedLowerCaseQuery.isBlank()) {
            selectableItemsMutableLiveData.postValue(initialValues)
        } else {
            val filteredValues = searchableValues.filter { viewData ->
                viewData.label.lowercase().contains(trimmedLowerCaseQuery)
            }
            selectableItemsMutableLiveData.postValue(filteredValues)
        }
    }

    private fun getSelectableValues() {
        // The fields are assigned on the ioContext thread and the list is handed back through
        // postValue. If no item has the given name, the coroutine returns and nothing is posted.
        launch(ioContext) {
            val item = searchComplexQueryRepository.getSearchFormItemsDataList()
                .filterIsInstance<SearchFormItemData.RegionFormItem>()
                .find { it.name == selectableItemName} ?: return@launch
            regionFormItem = item
            val filteredValues = item.values
                .filter {  it.level == regionLevel && (it.parentId == parentId || parentId == null)}
                .toMutableList()
            searchableValues = if (regionLevel == INITIAL_REGION_LEVEL) item.values else filteredValues
            // Each step below inserts at index 0, so the last insertion ends up first. At level
            // "1" the result is: the selected-region row, the optional all-regions row, the
            // "cities" title, then the values, with the other-countries title just before the
            // final value.
            addTitles(filteredValues)
            addSelectAllView(filteredValues)
            addSelectedRegionIfExists(filteredValues)
            initialValues = filteredValues
            selectableItemsMutableLiveData.postValue(filteredValues)
        }
    }

    private fun getNextRegionLevel(): String {
        // For example, "1" becomes "2". A non-numeric level gives null, and the current level is
        // reused.
        val nextLevel = regionLevel.toIntOrNull()?.plus(1)
        return nextLevel.toStringOrNull() ?: regionLevel
    }

    private fun addSelectAllView(list: MutableList<ValueViewData>) {
        // At level "1" the all-regions row is skipped when nothing is selected or when the
        // selected key is "default". Levels other than "1" and "2" get no row at all.
        if (isDefaultRegionSet() && regionLevel == INITIAL_REGION_LEVEL) return
        if (regionLevel == INITIAL_REGION_LEVEL) {
            list.add(
                INITIAL_INDEX,
                ValueViewData(
                    key = KEY_DEFAULT,
                    label = resourceManager.getString(R.string.all_regions),
                    type = REGION_SELECT_VIEW_TYPE
                )
            )
        } else if(regionLevel == DISTRICTS_LEVEL) {
            list.add(
                INITIAL_INDEX,
                ValueViewData(
                    key = KEY_ALL_DISTRICTS,
                    label = resourceManager.getString(R.string.all_districts_title),
                    type = REGION_SELECT_VIEW_TYPE
                )
            )
        }
    }

    private fun addSelectedRegionIfExists(list: MutableList<ValueViewData>) {
        if (regionLevel != INITIAL_REGION_LEVEL) return
        // The !! below rely on this check, which requires both the key and the label to be
        // non-null.
        if (isRegionSelected()) {
            list.add(
                INITIAL_INDEX,
                ValueViewData(
                    key = regionFormItem?.selectedValueKey!!,
                    label = regionFormItem?.selectedValueLabel!!,
                    type = SELECTED_REGION_VIEW_TYPE
                )
            )
        } else {
            val label = resourceManager.getString(R.string.all_regions)
            list.add(
                INITIAL_INDEX,
                ValueViewData(
                    key = KEY_DEFAULT,
                    label = label,
                    type = SELECTED_REGION_VIEW_TYPE
                )
            )
        }
    }

    private fun addTitles(list: MutableList<ValueViewData>) {
        if (regionLevel != INITIAL_REGION_LEVEL) return
        list.add(INITIAL_INDEX, ValueViewData(
            key = KEY_TITLE,
            label = resourceManager.getString(R.string.cities),
            type = KEY_TITLE
        ))
        // The title is inserted before the last element, not appended. With values a, b the list
        // becomes cities, a, other, b; with no values it becomes other, cities.
        list.add(
            list.lastIndex,
            ValueViewData(
                key = KEY_TITLE,
                label = resourceManager.getString(R.string.other_countries_title),
                type = KEY_TITLE
            )
        )
    }


    private fun isRegionSelected(): Boolean =
        regionFormItem?.selectedValueKey != null
                && regionFormItem?.selectedValueLabel != null

    /**
     * Returns true when nothing is selected, or when the selected key is "default".
     */
    private fun isDefaultRegionSet(): Boolean =
        if (isRegionSelected()) regionFormItem?.selectedValueKey == KEY_DEFAULT else true
}
