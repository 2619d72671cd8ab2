/*
 * Turns the search form's view items into a flat list of complex-search query parameters.
 * createQueryList walks the items in order. For each item, isViewDataForQuery first decides
 * whether the user set anything, and only then does createQuery dispatch on the subtype.
 * Multi-value items emit one parameter per selected value under the item's name, while range and
 * room items build theirs piece by piece.
 */
package kz.dalbebex.searchcomplex.domain

import kz.dalbebex.extensions.convertToNumericString
import kz.dalbebex.searchcomplex.data.query.model.ComplexSearchQueryParameter
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

/**
 * A selected key equal to this marks a region or select-list item as having no real choice, so
 * both validity checks at the bottom reject it.
 */
private const val KEY_DEFAULT = "default"

class QueryFactory {

    fun createQueryList(viewDataList: List<SearchFormItemData>): List<ComplexSearchQueryParameter> =
        viewDataList.fold(mutableListOf()) { acc, viewData ->
            acc.addAll(createQuery(viewData))
            acc
        }

    private fun createQuery(viewData: SearchFormItemData): List<ComplexSearchQueryParameter> {
        // Because this check runs before the dispatch, the non-null assertions on selectedValueKey
        // below hold: region and select-list items pass only with a non-null key and label.
        if (!isViewDataForQuery(viewData)) return emptyList()

        // A region or select-list item gives one parameter carrying the selected key and label,
        // and a checkable or plain input gives one carrying its value. Selectable, tab and
        // single-select items give one per selected value, and single-select ones set isOneOfMany
        // to false.
        return when (viewData) {
            is SearchFormItemData.SelectableFormItem -> createQuery(
                parentKey = viewData.name,
                values = viewData.values
            )

            is SearchFormItemData.RegionFormItem -> listOf(
                ComplexSearchQueryParameter(
                    id = viewData.selectedValueId,
                    key = viewData.name,
                    value = viewData.selectedValueKey!!,
                    valueLabel = viewData.selectedValueLabel
                )
            )

            is SearchFormItemData.TabFromItem -> createQueryForPriceType(
                parentKey = viewData.name,
                values = viewData.values
            )

            is SearchFormItemData.SingleSelectFormItem -> createQuery(
                parentKey = viewData.name,
                values = viewData.values,
                isOneOfMany = false
            )

            is SearchFormItemData.CheckableFormItem -> listOf(
                ComplexSearchQueryParameter(
                    key = viewData.name,
                    value = viewData.value.convertToNumericString()
                )
            )

            is SearchFormItemData.RangeFormItem -> mutableListOf<ComplexSearchQueryParameter>().apply {
                // A range flagged with an error contributes nothing, even though it passed the
                // validity check because one bound was filled.
                if (viewData.hasError) return@apply

                // Each bound goes through isViewDataForQuery on its own, so one side can be
                // emitted without the other.
                if (isViewDataForQuery(viewData.fromInputFormItemData)) {
                    add(
                        ComplexSearchQueryParameter(
                            key = viewData.fromInputFormItemData.name,
                            value = viewData.fromInputFormItemData.value
                        )
                    )
                }
                if (isViewDataForQuery(viewData.toInputFormItemData)) {
                    add(
                        ComplexSearchQueryParameter(
                            key = viewData.toInputFormItemData.name,
                            value = viewData.toInputFormItemData.value
                        )
                    )
                }
            }

            is SearchFormItemData.DistinctRangeFormItem -> mutableListOf<ComplexSearchQueryParameter>().apply {
                if (isViewDataForQuery(viewData.fromInputFormItemData)) {
                    add(
                        ComplexSearchQueryParameter(
                            key = viewData.fromInputFormItemData.name,
                            value = viewData.fromInputFormItemData.value
                        )
                    )
                }
                if (isViewDataForQuery(viewData.toInputFormItemData)) {
                    add(
                        ComplexSearchQueryParameter(
                            key = viewData.toInputFormItemData.name,
                            value = viewData.toInputFormItemData.value
                        )
                    )
                }
            }

            is SearchFormItemData.InputFormItem -> listOf(
                ComplexSearchQueryParameter(
                    key = viewData.name,
                    value = viewData.value
                )
            )

            is SearchFormItemData.RoomFormItem -> mutableListOf<ComplexSearchQueryParameter>().apply {
                // The rooms group goes back through the single-item createQuery. It therefore
                // re-checks itself and adds nothing when no room is selected, while a changed
                // custom layout can still be added.
                addAll(createQuery(viewData.rooms))
                // A missing custom layout is skipped; otherwise it is added only when its value
                // differs from its default.
                viewData.customLayout?.let { customLayout ->
                    if (isViewDataForQuery(customLayout)) {
                        add(
                            ComplexSearchQueryParameter(
                                key = customLayout.name,
                                value = customLayout.value.convertToNumericString()
                            )
                        )
                    }
                }
            }

            is SearchFormItemData.SelectListFormItem -> listOf(
                ComplexSearchQueryParameter(
                    key = viewData.name,
                    value = viewData.selectedValueKey!!,
                    valueLabel = viewData.selectedValueLabel
                )
            )

            else -> emptyList()
        }
    }

    /**
     * Emits one parameter per selected value, keyed by parentKey, with the value's key and id. For
     * example, values a (on), b (off) and c (on) under name n give (n, a) and (n, c).
     */
    private fun createQuery(
        parentKey: String,
        values: List<ValueViewData>,
        isOneOfMany: Boolean = true
    ): List<ComplexSearchQueryParameter> =
        values.fold(mutableListOf()) { acc, value ->
            val key = value.key

            if (value.state) {
                acc.add(
                    ComplexSearchQueryParameter(
                        id = value.id,
                        key = parentKey,
                        value = key,
                        isOneOfMany = isOneOfMany
                    )
                )
            }
            acc
        }

    /**
     * Works like the overload above but omits the id and isOneOfMany, leaving both to the
     * parameter's own defaults.
     */
    private fun createQueryForPriceType(parentKey: String, values: List<ValueViewData>) =
        values.fold(mutableListOf<ComplexSearchQueryParameter>()) { acc, value ->
            if (value.state) {
                acc.add(ComplexSearchQueryParameter(key = parentKey, value = value.key))
            }

            acc
        }

    /**
     * An item is worth sending when value lists have a selection, inputs are non-blank, ranges
     * have a non-blank bound, checkables differ from their default, and region or select-list
     * items have a non-default key plus a label. Any other type is never sent.
     */
    private fun isViewDataForQuery(viewData: SearchFormItemData): Boolean =
        when (viewData) {
            is SearchFormItemData.RegionFormItem -> isRegionValueValid(viewData)
            is SearchFormItemData.SelectableFormItem -> isValuesValid(viewData.values)
            is SearchFormItemData.CheckableFormItem -> viewData.value != viewData.default
            is SearchFormItemData.RangeFormItem -> viewData.fromInputFormItemData.value.isNotBlank() || viewData.toInputFormItemData.value.isNotBlank()
            is SearchFormItemData.InputFormItem -> viewData.value.isNotBlank()
            is SearchFormItemData.RoomFormItem -> isRoomValuesValid(viewData)
            is SearchFormItemData.TabFromItem -> isValuesValid(viewData.values)
            is SearchFormItemData.SingleSelectFormItem -> isValuesValid(viewData.values)
            is SearchFormItemData.DistinctRangeFormItem -> viewData.fromInputFormItemData.value.isNotBlank() || viewData.toInputFormItemData.value.isNotBlank()
            is SearchFormItemData.SelectListFormItem -> isSelectedListItemValid(viewData)
            else -> false
        }

    /**
     * Passes when any room is selected or the custom layout differs from its default. With no
     * custom layout both sides are null and compare equal, so only the room selection counts.
     */
    private fun isRoomValuesValid(viewData: SearchFormItemData.RoomFormItem) =
        isValuesValid(viewData.rooms.values) || viewData.customLayout?.value != viewData.customLayout?.default

    private fun isValuesValid(values: List<ValueViewData>) = values.any { it.state }

    private fun isSelectedListItemValid(viewData: SearchFormItemData.SelectListFormItem) =
        viewData.selectedValueKey != null && viewData.selectedValueLabel != null && viewData.selectedValueKey != KEY_DEFAULT

    private fun isRegionValueValid(viewData: SearchFormItemData.RegionFormItem) =
        viewData.selectedValueKey != null && viewData.selectedValueLabel != null && viewData.selectedValueKey != KEY_DEFAULT
}
