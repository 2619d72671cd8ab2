/*
 * Entry point that turns one search form item into validation data holding an error resource and a
 * swap flag.
 */
package kz.dalbebex.searchcomplex.presentation.rangefiltervalidators

import kz.dalbebex.searchcomplex.presentation.model.RangeFilterValidationData
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

interface RangeFilterValidatorFacade {

    fun getValidationErrorDescription(searchFormItemData: SearchFormItemData): RangeFilterValidationData
}
