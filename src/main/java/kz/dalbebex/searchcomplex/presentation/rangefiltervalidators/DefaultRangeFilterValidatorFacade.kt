/*
 * Looks up a validator by the form item's name and packs its error string resource and swap flag
 * into one result object.
 */
package kz.dalbebex.searchcomplex.presentation.rangefiltervalidators

import kz.dalbebex.searchcomplex.presentation.model.RangeFilterValidationData
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

class DefaultRangeFilterValidatorFacade : RangeFilterValidatorFacade {

    override fun getValidationErrorDescription(searchFormItemData: SearchFormItemData): RangeFilterValidationData {
        // A new factory is built on each call; any name without a validator leaves both result
        // fields null.
        val validator: FilterValidator? = FilterValidatorFactory().createValidator(searchFormItemData.name)
        return RangeFilterValidationData(
            validationErrorDescription = validator?.getValidatorErrorDescription(searchFormItemData),
            needsToSwapRangeValues = validator?.needsToSwapRange(searchFormItemData)
        )
    }
}
