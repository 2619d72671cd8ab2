/*
 * Pairs whether a region is ticked with whether it may be ticked.
 */
package kz.dalbebex.region.ui.newSelect.search.domain

internal data class SearchSelectedRegionState(
    val isChecked: Boolean,
    val canBeChecked: Boolean,
)
