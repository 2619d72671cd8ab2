/*
 * Contract for reading and storing the chosen parent region and its child region IDs.
 */
package kz.dalbebex.region.data

import kz.dalbebex.region.domain.model.SelectedRegion

interface SelectedRegionDataSource {
    suspend fun getSelectedRegion(): SelectedRegion
    fun setSelectedRegion(parentRegionId: String, selectedRegionIds: List<String>)
}
