/*
 * Contract for range validators: an optional error string resource, plus whether the from and to
 * values should be swapped.
 */
package kz.dalbebex.searchcomplex.presentation.rangefiltervalidators

import androidx.annotation.StringRes
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

interface FilterValidator {

    @StringRes
    fun getValidatorErrorDescription(searchFormItemData: SearchFormItemData): Int?

    fun needsToSwapRange(searchFormItemData: SearchFormItemData): Boolean
}
