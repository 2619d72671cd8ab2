/*
 * Checks year ranges against an inclusive window of 2004 to 2100 and flags inverted ranges for
 * swapping.
 */
package kz.dalbebex.searchcomplex.presentation.rangefiltervalidators

import kz.dalbebex.R
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.utils.getLongValue

private const val MIN_YEAR_VALUE = 2004
private const val MAX_YEAR_VALUE = 2100

class YearRangeFilterValidator : FilterValidator {

    override fun getValidatorErrorDescription(searchFormItemData: SearchFormItemData): Int? {
        // Only RangeFormItem values are checked; any other item returns null, meaning no error.
        if (searchFormItemData !is SearchFormItemData.RangeFormItem) return null
        val fromYearValue: Long? = searchFormItemData.fromInputFormItemData.value.getLongValue()
        val toYearValue: Long? = searchFormItemData.toInputFormItemData.value.getLongValue()
        // Both bounds must pass. From 2003 with an empty to still fails on the from side and
        // returns the error resource.
        return if (isValidComplexYear(fromYearValue) && isValidComplexYear(toYearValue)) null
        else R.string.complex_filter_year_range_validation_text
    }

    // An empty year counts as valid
    private fun isValidComplexYear(year: Long?) = year?.let { it in MIN_YEAR_VALUE..MAX_YEAR_VALUE } ?: true

    override fun needsToSwapRange(searchFormItemData: SearchFormItemData): Boolean {
        if (searchFormItemData !is SearchFormItemData.RangeFormItem) return false
        // The swap is decided apart from the year window. From 2050 and to 2010 both pass
        // validation, yet this returns true.
        return searchFormItemData.fromInputFormItemData.value.getLongValue()?.let {
            it > searchFormItemData.toInputFormItemData.value.getLongValue() ?: Long.MAX_VALUE
        } ?: false
    }
}
