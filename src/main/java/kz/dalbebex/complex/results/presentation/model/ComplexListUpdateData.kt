/*
 * Two flags for a list update result; data class equality compares both.
 */
package kz.dalbebex.complex.results.presentation.model

data class ComplexListUpdateData(
    val isUpdated: Boolean,
    val isSearchResultEmpty: Boolean
)
