/*
 * Square ranges never produce an error text; only the order of the two bounds is checked.
 */
package kz.dalbebex.searchcomplex.presentation.rangefiltervalidators

import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.utils.getLongValue

class SquareRangeFilterValidator : FilterValidator {

    override fun getValidatorErrorDescription(searchFormItemData: SearchFormItemData): Int? = null

    override fun needsToSwapRange(searchFormItemData: SearchFormItemData): Boolean {
        if (searchFormItemData !is SearchFormItemData.RangeFormItem) return false
        // Both bounds must be present. An empty from gives false, and an empty to compares against
        // Long.MAX_VALUE. For example, from 80 and to 40 gives true.
        return searchFormItemData.fromInputFormItemData.value.getLongValue()?.let {
            it > (searchFormItemData.toInputFormItemData.value.getLongValue() ?: Long.MAX_VALUE)
        } ?: false
    }
}
