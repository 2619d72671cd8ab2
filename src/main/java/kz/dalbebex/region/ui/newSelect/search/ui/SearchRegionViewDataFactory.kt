/*
 * Maps search result items to view data and marks each item as selected or not from the
 * repository's current state.
 */
package kz.dalbebex.region.ui.newSelect.search.ui

import kz.dalbebex.region.domain.model.Item
import kz.dalbebex.region.ui.newSelect.search.data.SearchSelectedRegionsRepository
import kz.dalbebex.region.ui.newSelect.search.ui.model.SearchRegionViewData

internal class SearchRegionViewDataFactory(
    private val searchSelectedRegionsRepository: SearchSelectedRegionsRepository,
) {

    fun createViewData(searchResultItems: List<Item>): List<SearchRegionViewData> {

        // Read once, so every item is checked against the same map.
        val selectedRegions = searchSelectedRegionsRepository.selectedRegions

        return searchResultItems.map { region ->

            val areAllRegionsSelected = searchSelectedRegionsRepository.areAllRegionsSelected()

            // In all-selected mode no item is marked. Otherwise a region with no entry counts as
            // unselected. For example, an entry with isChecked true gives canBeUnSelected true.
            val isSelected = if (!areAllRegionsSelected) {
                selectedRegions[region.id]?.isChecked ?: false
            } else {
                false
            }

            SearchRegionViewData(
                id = region.id,
                name = region.title,
                canBeUnSelected = isSelected
            )

        }

    }

}
