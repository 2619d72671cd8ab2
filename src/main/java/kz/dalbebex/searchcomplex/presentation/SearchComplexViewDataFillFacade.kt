/*
 * Copies values from a list of query parameters into search form items, changing each item in
 * place and returning them in a new list in the same order. fillSearchComplexViewData first runs
 * getFilledViewData on every item, which picks a branch by item subtype to set selected keys,
 * value states, booleans or text. It then calls completeSelectedValueLabels, which works out
 * display labels for the region, complex and builder items. The region must be handled before the
 * complex, because its key is stored in selectedRegionAlias and the complex lookup asks the
 * repository for complexes of that region. The complex and builder labels that result are also
 * written back into the repository.
 */
package kz.dalbebex.searchcomplex.presentation

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.searchcomplex.data.query.model.ComplexSearchQueryParameter
import kz.dalbebex.searchcomplex.domain.ComplexFilterRepository
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData
import kz.dalbebex.utils.convertToBoolean
import kz.dalbebex.utils.toStringOrNull

private const val EMPTY_STRING_VALUE = ""
/**
 * These item names are how completeSelectedValueLabels finds the complex and builder select lists.
 */
private const val COMPLEX_NAME = "mapComplexId"
private const val BUILDER_NAME = "builderId"
private const val KEY_DEFAULT = ""

class SearchComplexViewDataFillFacade(
    private val searchComplexFilterRepository: ComplexFilterRepository
) {
    /**
     * getSelectedRegionLabel writes this and getSelectedComplexLabel reads it. It is only
     * overwritten when a region item with a non-null, non-empty key exists, so a value from an
     * earlier call can carry over.
     */
    private var selectedRegionAlias: String? = null

    /**
     * The returned list holds the same item instances as the input, already changed by the fill
     * step.
     */
    fun fillSearchComplexViewData(
        viewDataList: List<SearchFormItemData>,
        complexSearchQueryParameters: List<ComplexSearchQueryParameter>
    ): List<SearchFormItemData> {
        val newViewData = mutableListOf<SearchFormItemData>()

        viewDataList.forEach {
            val newViewDataItem = getFilledViewData(it, complexSearchQueryParameters)
            newViewData.add(newViewDataItem)
        }
        // Labels are resolved only after every item is filled, because the lookups read the
        // selectedValueKey values set while filling.
        completeSelectedValueLabels(newViewData)
        return newViewData
    }

    /**
     * Only the first region item and the first select-list item with each of the two names are
     * handled. Any of them may be missing, and then it is skipped.
     */
    private fun completeSelectedValueLabels(formItems: List<SearchFormItemData>) {
        val formSelectionItems = formItems.filterIsInstance<SearchFormItemData.SelectListFormItem>()
        val regionItem = formItems.filterIsInstance<SearchFormItemData.RegionFormItem>().firstOrNull()
        val complexItem = formSelectionItems.find { it.name == COMPLEX_NAME }
        val builderItem = formSelectionItems.find { it.name == BUILDER_NAME }

        regionItem?.apply {
            // A null or empty region key leaves the label and id as filled from the query, and
            // selectedRegionAlias is left unchanged.
            if (selectedValueKey != null && selectedValueKey != EMPTY_STRING_VALUE) {
                // This call also records the region key as selectedRegionAlias, which the complex
                // block below relies on.
                selectedValueLabel = getSelectedRegionLabel(this)
                selectedValueId = getSelectedRegionId(this)
            }
        }
        complexItem?.apply {
            this.selectedValueKey?.let { complexSelectedValueKey ->
                this.selectedValueLabel = getSelectedComplexLabel(complexSelectedValueKey)
            }
        }
        builderItem?.apply {
            this.selectedValueKey?.let { builderSelectedValueKey ->
                this.selectedValueLabel = getSelectedBuilderLabel(builderSelectedValueKey)
            }
        }
    }

    private fun getSelectedRegionLabel(regionItem: SearchFormItemData.RegionFormItem): String {
        selectedRegionAlias = regionItem.selectedValueKey
        // The label falls back to "" when no value's key equals the selected key.
        return regionItem.values.find { it.key == regionItem.selectedValueKey }?.label ?: ""
    }

    private fun getSelectedRegionId(regionItem: SearchFormItemData.RegionFormItem): String? {
        // This gives null when no value matches; otherwise the matching value's id goes through
        // toStringOrNull.
        return regionItem.values.find { it.key == regionItem.selectedValueKey }?.id.toStringOrNull()
    }

    private fun getSelectedComplexLabel(selectedComplexKey: String): String {
        // With no region alias the method returns "" early, without asking the repository and
        // without storing a label there.
        val regionAlias = selectedRegionAlias ?: return ""
        if (regionAlias == "") return ""
        // A Success response is searched for the entry whose key equals the selected complex key,
        // and that entry's value is used. An Error response gives "".
        val complvalueLabel = when (val response = searchComplexFilterRepository.getComplexes(regionAlias)) {
            is Response.Success -> {
                response.result.find { it.key == selectedComplexKey }?.value ?: ""
            }
            is Response.Error -> {
                ""
            }
        }
        // The label is stored even when it is "", but only on paths that reached the repository.
        searchComplexFilterRepository.setSelectedComplexLabel(complvalueLabel)
        return complvalueLabel
    }

    private fun getSelectedBuilderLabel(selectedBuilderKey: String): String {
        // Unlike complexes, the builder list is fetched without a region, so this lookup does not
        // depend on selectedRegionAlias.
        val builderLabel = when (val response = searchComplexFilterRepository.getBuilders()) {
            is Response.Success -> {
                response.result.find { it.key == selectedBuilderKey }?.value ?: ""
            }
            is Response.Error -> {
                ""
            }
        }
        searchComplexFilterRepository.setSelectedBuilderLabel(builderLabel)
        return builderLabel
    }

    /**
     * Branches are checked from top to bottom and the first matching type wins. Each branch
     * changes the item itself and returns that same instance.
     */
    private fun getFilledViewData(
        searchFormItemData: SearchFormItemData,
        complexSearchQueryParameters: List<ComplexSearchQueryParameter>
    ): SearchFormItemData {
        when {
            // Every parameter whose key equals the item name is passed on, so a repeated key can
            // select several values.
            searchFormItemData is SearchFormItemData.SelectableFormItem -> {
                searchFormItemData.values = getMultiValueViewData(
                    complexSearchQueryParameters.filter { it.key == searchFormItemData.name },
                    searchFormItemData.values
                )
            }

            searchFormItemData is SearchFormItemData.SingleSelectFormItem -> {
                searchFormItemData.values = getMultiValueViewData(
                    complexSearchQueryParameters.filter { it.key == searchFormItemData.name },
                    searchFormItemData.values
                )
            }

            searchFormItemData is SearchFormItemData.TabFromItem -> {
                searchFormItemData.values = getMultiValueViewData(
                    complexSearchQueryParameters.filter { it.key == searchFormItemData.name },
                    searchFormItemData.values
                )
            }

            searchFormItemData is SearchFormItemData.RegionFormItem -> {
                val regionParameter = complexSearchQueryParameters.find { it.key == searchFormItemData.name }
                // With no matching parameter, both the key and the label become null, which clears
                // any earlier selection.
                searchFormItemData.selectedValueKey = regionParameter?.value
                searchFormItemData.selectedValueLabel = regionParameter?.valueLabel
                return searchFormItemData
            }

            searchFormItemData is SearchFormItemData.CheckableFormItem -> {
                // When no parameter matches, the item's default value is used.
                searchFormItemData.value = complexSearchQueryParameters.find { it.key == searchFormItemData.name }
                    ?.value
                    ?.convertToBoolean() ?: searchFormItemData.default
                return searchFormItemData
            }

            // Each missing bound is set to "", so both bounds are assigned on every call.
            searchFormItemData is SearchFormItemData.RangeFormItem -> {
                searchFormItemData.fromInputFormItemData.value =
                    complexSearchQueryParameters.find { it.key == searchFormItemData.fromInputFormItemData.name }?.value
                        ?: ""
                searchFormItemData.toInputFormItemData.value =
                    complexSearchQueryParameters.find { it.key == searchFormItemData.toInputFormItemData.name }?.value
                        ?: ""
                return searchFormItemData
            }

            searchFormItemData is SearchFormItemData.InputFormItem -> {
                searchFormItemData.value = complexSearchQueryParameters.find { it.key == searchFormItemData.name }?.value
                    ?: ""
                return searchFormItemData
            }

            searchFormItemData is SearchFormItemData.RoomFormItem -> {
                searchFormItemData.rooms.values = getMultiValueViewData(
                    complexSearchQueryParameters.filter { it.key == searchFormItemData.rooms.name },
                    searchFormItemData.rooms.values
                )
                // customLayout is optional. When it is null the safe call skips the assignment,
                // and the fallback chain goes from the parameter to customLayout's default to
                // false.
                searchFormItemData.customLayout?.value = complexSearchQueryParameters.find {
                    it.key == searchFormItemData.customLayout?.name
                }
                    ?.value
                    ?.convertToBoolean() ?: searchFormItemData.customLayout?.default ?: false
                return searchFormItemData
            }

            searchFormItemData is SearchFormItemData.DistinctRangeFormItem -> {
                searchFormItemData.fromInputFormItemData.value =
                    complexSearchQueryParameters.find { it.key == searchFormItemData.fromInputFormItemData.name }?.value
                        ?: ""
                searchFormItemData.toInputFormItemData.value =
                    complexSearchQueryParameters.find { it.key == searchFormItemData.toInputFormItemData.name }?.value
                        ?: ""
                return searchFormItemData
            }

            searchFormItemData is SearchFormItemData.SelectListFormItem -> {
                // Key and label both come from the first parameter with a matching key; when none
                // exists, both are null.
                searchFormItemData.selectedValueKey = complexSearchQueryParameters.find { it.key == searchFormItemData.name }?.value
                searchFormItemData.selectedValueLabel = complexSearchQueryParameters.find { it.key == searchFormItemData.name }?.valueLabel
                return searchFormItemData
            }
        }
        // Item types with no branch above are returned unchanged.
        return searchFormItemData
    }

    // Marks values that appear in the query as selected; other states are left untouched.
    private fun getMultiValueViewData(
        complexSearchQueryParameters: List<ComplexSearchQueryParameter>,
        values: List<ValueViewData>
    ): List<ValueViewData> {
        // States are only ever set to true here, so earlier selections stay. A value matches when
        // its key equals a parameter's value: for example, parameters with values 1 and 3 mark the
        // values whose keys are 1 and 3.
        values.forEach { value ->
            if (complexSearchQueryParameters.firstOrNull { value.key == it.value } != null) {
                value.state = true
            }
        }
        return values
    }
}
