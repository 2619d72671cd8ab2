/*
 * Row state for one search result: id, label and removability flag.
 */
package kz.dalbebex.region.ui.newSelect.search.ui.model

data class SearchRegionViewData(
    val id: String,
    val name: String,
    val canBeUnSelected: Boolean
)
