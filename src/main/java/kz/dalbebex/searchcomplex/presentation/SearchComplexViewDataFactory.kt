/*
 * Turns the search form for complexes into an ordered list of rows for display. createViewData
 * walks the optional parameters in a fixed order, skipping any that are null or report themselves
 * corrupted. It inserts two section titles from resources between the groups. A from/to input pair
 * becomes one range row only when both halves exist and pass the check, and the to-half takes the
 * from-half's label. Private helpers map each parameter kind to its row type, and region values
 * are also marked as parents through hasChildren.
 */
package kz.dalbebex.searchcomplex.presentation

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.searchcomplex.data.searchform.model.FormParameterValueData
import kz.dalbebex.searchcomplex.data.searchform.model.SearchFormForComplexData
import kz.dalbebex.searchcomplex.data.searchform.model.SearchFormParameterValue
import kz.dalbebex.searchcomplex.data.searchform.model.parameterdata.FlagParameter
import kz.dalbebex.searchcomplex.data.searchform.model.parameterdata.InputParameter
import kz.dalbebex.searchcomplex.data.searchform.model.parameterdata.ParameterWithValues
import kz.dalbebex.searchcomplex.data.searchform.model.parameterdata.PriceTypeParameter
import kz.dalbebex.searchcomplex.data.searchform.model.parameterdata.RegionParameter
import kz.dalbebex.searchcomplex.data.searchform.model.parameterdata.SelectListParameter
import kz.dalbebex.searchcomplex.data.searchform.model.parameterdata.SingleSelectParameter
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

/**
 * Used as the default value type for plain value rows, and as the selected region text when the
 * first region value has no text.
 */
private const val EMPTY_STRING_VALUE = ""

/**
 * These two names are the names of the price and square range rows.
 */
private const val PARAMETER_NAME_SQUARE = "square"

private const val PARAMETER_NAME_PRICE = "price"

/**
 * Type tag set on every value built by createSingleSelectViewData, which here serves the ceiling
 * row.
 */
private const val SINGLE_SELECT_TYPE = "single_select"

/**
 * Type tag set on every region value built by createRegionValueViewData.
 */
private const val REGION_SELECT_TYPE = "region_select"

class SearchComplexViewDataFactory(val resourceManager: ResourceManager) {

    /**
     * The order is fixed: region, rooms, price range, price type, five flags, a title, the flat
     * fields, a second title, then the house fields. Both titles are added even when every
     * parameter in their group is missing, so an empty form still yields two rows.
     */
    fun createViewData(data: SearchFormForComplexData): List<SearchFormItemData> {
        val viewDataList = mutableListOf<SearchFormItemData>()

        data.regionAlias?.run {
            if (!isCorrupted()) {
                viewDataList.add(createSelectableRegionViewData(this))
            }
        }
        // customLayout is never added on its own; it goes into the rooms row, so it is dropped
        // whenever rooms is null or corrupted.
        data.rooms?.run {
            if (!isCorrupted()) {
                viewDataList.add(createRoomViewData(this, data.customLayout))
            }
        }

        // A price row appears only if priceFrom and priceTo are both non-null and both pass the
        // check; otherwise neither half is shown.
        data.priceFrom?.also { priceFrom ->
            if (!priceFrom.isCorrupted()) {
                // The label is copied before priceTo is checked, so the check sees the from-half's
                // label, and the change stays on the passed-in data object.
                data.priceTo?.also { priceTo ->
                    priceTo.label = priceFrom.label

                    if (!priceTo.isCorrupted()) {
                        viewDataList.add(createRangeFormViewData(PARAMETER_NAME_PRICE, priceFrom, priceTo))
                    }
                }
            }
        }

        data.priceType?.run {
            if (!isCorrupted()) {
                viewDataList.add(createPriceTypeViewData(this))
            }
        }
        data.ipoteka?.run {
            if (!isCorrupted()) {
                viewDataList.add(createCheckableFormViewData(this))
            }
        }
        data.rassrochka?.run {
            if (!isCorrupted()) {
                viewDataList.add(createCheckableFormViewData(this))
            }
        }
        data.baspana72025?.run {
            if (!isCorrupted()) {
                viewDataList.add(createCheckableFormViewData(this))
            }
        }
        data.otbasyBank?.run {
            if (!isCorrupted()) {
                viewDataList.add(createCheckableFormViewData(this))
            }
        }
        data.shareAgreement?.run {
            if (!isCorrupted()) {
                viewDataList.add(createCheckableFormViewData(this))
            }
        }

        viewDataList.add(createSectionTitleViewData(resourceManager.getString(R.string.fragment_advert_details_about_flat)))

        // Follows the same pairing and label-copy rule as price, under the fixed name square.
        data.squareFrom?.also { squareFrom ->
            if (!squareFrom.isCorrupted()) {
                data.squareTo?.also { squareTo ->
                    squareTo.label = squareFrom.label

                    if (!squareTo.isCorrupted()) {
                        viewDataList.add(createRangeFormViewData(PARAMETER_NAME_SQUARE, squareFrom, squareTo))
                    }
                }
            }
        }
        data.ceiling?.run {
            if (!isCorrupted()) {
                viewDataList.add(createSingleSelectViewData(this))
            }
        }
        data.facing?.run {
            if (!isCorrupted()) {
                viewDataList.add(createSelectableViewData(this))
            }
        }
        data.kitchen?.run {
            if (!isCorrupted()) {
                viewDataList.add(createSelectableViewData(this))
            }
        }

        viewDataList.add(createSectionTitleViewData(resourceManager.getString(R.string.fragment_advert_details_about_house)))

        // Builder and complex rows carry only label and name; no values are taken from the
        // parameter.
        data.builder?.run {
            if (!isCorrupted()) {
                viewDataList.add(createSelectListViewData(this))
            }
        }
        data.complex?.run {
            if (!isCorrupted()) {
                viewDataList.add(createSelectListViewData(this))
            }
        }
        data.complexClass?.run {
            if (!isCorrupted()) {
                viewDataList.add(createSelectableViewData(this))
            }
        }
        data.year?.run {
            if (!isCorrupted()) {
                viewDataList.add(createSelectableViewData(this))
            }
        }

        data.floorNumFrom?.also { floorNumFrom ->
            if (!floorNumFrom.isCorrupted()) {
                data.floorNumTo?.also { floorNumTo ->
                    floorNumTo.label = floorNumFrom.label

                    if (!floorNumTo.isCorrupted()) {
                        // The row is named after the label just copied from floorNumFrom, so that
                        // label must be non-null or the !! throws.
                        viewDataList.add(createDistinctRangeFormViewData(                            floorNumTo.label!!,
                            floorNumFrom,
                            floorNumTo
                        ))
                    }
                }
            }
        }

        data.buildingType?.run {
            if (!isCorrupted()) {
                viewDataList.add(createSelectableViewData(this))
            }
        }
        data.state?.run {
            if (!isCorrupted()) {
                viewDataList.add(createSelectableViewData(this))
            }
        }

        return viewDataList
    }

    /**
     * The custom layout checkbox is attached only when it is present and valid; otherwise the
     * rooms row holds null for it.
     */
    private fun createRoomViewData(
        roomsParameter: ParameterWithValues,
        customLayoutParameter: FlagParameter?
    ): SearchFormItemData.RoomFormItem {
        val customLayoutFormViewData = if (customLayoutParameter != null && !customLayoutParameter.isCorrupted()) {
            createCheckableFormViewData(
                customLayoutParameter
            )
        } else {
            null
        }

        return SearchFormItemData.RoomFormItem(
            label = roomsParameter.label!!,
            rooms = createSelectableViewData(roomsParameter),
            customLayout = customLayoutFormViewData
        )
    }

    /**
     * The first element of values supplies the selected text, id, key and value. With an empty
     * list the selected text is a one-element list holding the empty string, and the other three
     * are null. A null values list throws.
     */
    private fun createSelectableRegionViewData(parameterWithValues: RegionParameter): SearchFormItemData.RegionFormItem {
        return SearchFormItemData.RegionFormItem(
            parameterWithValues.label!!,
            parameterWithValues.name!!,
            parameterWithValues.values!!.firstOrNull()?.value.let {
                listOf(it ?: EMPTY_STRING_VALUE)
            },
            createRegionValueViewData(parameterWithValues.values!!),
            parameterWithValues.values!!.firstOrNull()?.data?.id,
            parameterWithValues.values!!.firstOrNull()?.key,
            parameterWithValues.values!!.firstOrNull()?.value
        )
    }

    private fun createSelectListViewData(selectListParameter: SelectListParameter): SearchFormItemData.SelectListFormItem {
        return SearchFormItemData.SelectListFormItem(
            label = selectListParameter.label!!,
            name = selectListParameter.name!!
        )
    }

    /**
     * Serves rooms, facing, kitchen, complex class, year, building type and state; their values
     * get the default empty type.
     */
    private fun createSelectableViewData(
        parameterWithValues: ParameterWithValues
    ): SearchFormItemData.SelectableFormItem {
        return SearchFormItemData.SelectableFormItem(
            label = parameterWithValues.label!!,
            name = parameterWithValues.name!!,
            values = createValueViewData(parameterWithValues.values!!)
        )
    }

    private fun createSingleSelectViewData(
        singleSelectParameter: SingleSelectParameter
    ): SearchFormItemData.SingleSelectFormItem {
        return SearchFormItemData.SingleSelectFormItem(
            label = singleSelectParameter.label!!,
            name = singleSelectParameter.name!!,
            values = createValueViewData(singleSelectParameter.values!!, SINGLE_SELECT_TYPE)
        )
    }

    /**
     * Price type is shown as tabs; its values get the default empty type.
     */
    private fun createPriceTypeViewData(
        priceTypeParameter: PriceTypeParameter
    ): SearchFormItemData.TabFromItem {
        return SearchFormItemData.TabFromItem(
            label = priceTypeParameter.label!!,
            name = priceTypeParameter.name!!,
            values = createValueViewData(priceTypeParameter.values!!)
        )
    }

    /**
     * Info title and text pass through unchanged and may be null, while label and name must not
     * be.
     */
    private fun createCheckableFormViewData(flagParameter: FlagParameter): SearchFormItemData.CheckableFormItem {
        return SearchFormItemData.CheckableFormItem(
            label = flagParameter.label!!,
            name = flagParameter.name!!,
            infoTitle = flagParameter.infoTitle,
            infoText = flagParameter.infoText
        )
    }

    /**
     * The row name is the given constant, while each half keeps its own label and name.
     */
    private fun createRangeFormViewData(
        name: String,
        fromParameter: InputParameter,
        toParameter: InputParameter
    ): SearchFormItemData.RangeFormItem {
        return SearchFormItemData.RangeFormItem(
            name = name,
            fromInputFormItemData = createInputFormData(fromParameter),
            toInputFormItemData = createInputFormData(toParameter)
        )
    }

    /**
     * Same shape as createRangeFormViewData but yields the distinct range row type, used here for
     * floors.
     */
    private fun createDistinctRangeFormViewData(
        name: String,
        fromParameter: InputParameter,
        toParameter: InputParameter
    ): SearchFormItemData.DistinctRangeFormItem {
        return SearchFormItemData.DistinctRangeFormItem(
            name = name,
            fromInputFormItemData = createInputFormData(fromParameter),
            toInputFormItemData = createInputFormData(toParameter)
        )
    }

    private fun createInputFormData(inputParameter: InputParameter): SearchFormItemData.InputFormItem {
        return SearchFormItemData.InputFormItem(
            label = inputParameter.label!!,
            name = inputParameter.name!!
        )
    }

    /**
     * Values that fail the check are dropped one by one, so a parameter with only bad values
     * yields an empty list rather than no row. Key and value are forced with !!, so a value that
     * passes the check but lacks either would throw.
     */
    private fun createValueViewData(values: List<SearchFormParameterValue>, type: String = EMPTY_STRING_VALUE): List<ValueViewData> {
        return values
            .filter { !it.isCorrupted() }
            .map {
                ValueViewData(
                    key = it.key!!,
                    label = it.value!!,
                    type = type
                )
            }
    }

    private fun createRegionValueViewData(values: List<SearchFormParameterValue>): List<ValueViewData> {
        val result: List<ValueViewData> = values
            .filter { !it.isCorrupted() }
            .map {
                // id, level and parentId all come from this optional data and are null when it is
                // missing.
                val formValueData: FormParameterValueData? = it.data
                ValueViewData(
                    id = formValueData?.id,
                    key = it.key!!,
                    label = it.value!!,
                    type = REGION_SELECT_TYPE,
                    level = formValueData?.level,
                    parentId = formValueData?.parentId
                )
            }

        // Runs after the whole list is built, since each item is compared against every other.
        result.setHasChildren()

        return result
    }

    private fun createSectionTitleViewData(title: String): SearchFormItemData {
        return SearchFormItemData.SectionTitleFormItem(label = title)
    }

    /**
     * Sets hasChildren on each item whose id equals some item's parentId, checking all pairs, so
     * the cost grows with the square of the list size. It never resets the flag to false. Example:
     * ids 1 and 5 with parentIds null and 1 mark only item 1.
     */
    private fun List<ValueViewData>.setHasChildren() {
        val list = this
        for (item in list) {
            for (child in list) {
                if (item.id == child.parentId) {
                    item.hasChildren = true
                    // One match is enough to mark the item, so the inner scan stops there.
                    break
                }
            }
        }
    }
}
