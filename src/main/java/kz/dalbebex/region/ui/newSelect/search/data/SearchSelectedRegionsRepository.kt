/*
 * Keeps search selection state in memory in one of two exclusive modes: a map of
 * SearchSelectedRegionState per region id, or an all-selected flag.
 */
package kz.dalbebex.region.ui.newSelect.search.data

import kz.dalbebex.region.ui.newSelect.search.domain.SearchSelectedRegionState

internal class SearchSelectedRegionsRepository {

    var selectedRegions: Map<String, SearchSelectedRegionState> = mutableMapOf()
        private set

    private var areAllRegionsSelected: Boolean = false

    /**
     * Storing a map turns the all-selected flag off.
     */
    fun saveSelectedRegions(districts: Map<String, SearchSelectedRegionState>) {
        selectedRegions = districts
        areAllRegionsSelected = false
    }

    /**
     * Selecting all empties the map, so per-region entries never exist alongside the flag. clear()
     * resets both.
     */
    fun setAllRegionsSelected() {
        areAllRegionsSelected = true
        selectedRegions = mutableMapOf()
    }

    fun areAllRegionsSelected(): Boolean = areAllRegionsSelected

    fun clear() {
        areAllRegionsSelected = false
        selectedRegions = mutableMapOf()
    }

}
