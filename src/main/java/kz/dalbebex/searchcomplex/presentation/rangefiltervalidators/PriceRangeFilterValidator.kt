/*
 * Price ranges never raise an error text. They only report a swap when both bounds are present and
 * from exceeds to.
 */
package kz.dalbebex.searchcomplex.presentation.rangefiltervalidators

import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.utils.getLongValue

class PriceRangeFilterValidator : FilterValidator {

    override fun getValidatorErrorDescription(searchFormItemData: SearchFormItemData): Int? = null

    override fun needsToSwapRange(searchFormItemData: SearchFormItemData): Boolean {
        if (searchFormItemData !is SearchFormItemData.RangeFormItem) return false
        // A missing from yields false through the outer elvis. For example, from 500 and to 100
        // returns true.
        return searchFormItemData.fromInputFormItemData.value.getLongValue()?.let {
            it > searchFormItemData.toInputFormItemData.value.getLongValue() ?: Long.MAX_VALUE
        } ?: false
    }
}
