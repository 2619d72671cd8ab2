/*
 * Result of a range check: an optional Int error description and a nullable swap flag that
 * defaults to false.
 */
package kz.dalbebex.searchcomplex.presentation.model

data class RangeFilterValidationData(
    val validationErrorDescription: Int? = null,
    val needsToSwapRangeValues: Boolean? = false
)
