/*
 * Checks floor ranges. Either bound above the limit yields an error resource, and an inverted
 * range asks for a swap.
 */
package kz.dalbebex.searchcomplex.presentation.rangefiltervalidators

import kz.dalbebex.R
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.utils.getLongValue

private const val MAX_FLOOR_VALUE = 43

class FloorRangeFilterValidator : FilterValidator {

    override fun getValidatorErrorDescription(searchFormItemData: SearchFormItemData): Int? {
        if (searchFormItemData !is SearchFormItemData.RangeFormItem) return null
        // A null from getLongValue counts as 0, so an empty bound never trips the limit.
        val fromFloors: Long = searchFormItemData.fromInputFormItemData.value.getLongValue() ?: 0
        val toFloors: Long = searchFormItemData.toInputFormItemData.value.getLongValue() ?: 0
        // The limit is inclusive: 43 passes, while 44 on either side returns the error.
        return if (isFloorCountExceeded(fromFloors) || isFloorCountExceeded(toFloors)) {
            R.string.complex_filter_floor_range_validation_text
        } else null
    }

    private fun isFloorCountExceeded(floor: Long): Boolean {
        return floor > MAX_FLOOR_VALUE
    }

    override fun needsToSwapRange(searchFormItemData: SearchFormItemData): Boolean {
        if (searchFormItemData !is SearchFormItemData.RangeFormItem) return false
        // Elvis binds tighter than >, so a missing to bound becomes Long.MAX_VALUE and never
        // swaps. For example, from 12 and to 3 gives true.
        return searchFormItemData.fromInputFormItemData.value.getLongValue()?.let {
            it > searchFormItemData.toInputFormItemData.value.getLongValue() ?: Long.MAX_VALUE
        } ?: false
    }
}
