/*
 * Holds the region the user picked, as a parent id plus the selected child ids, read back
 * asynchronously.
 */
package kz.dalbebex.region.domain.repository

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.region.domain.model.SelectedRegion

interface SelectedRegionRepository {

    suspend fun getSelectedRegion(): Response<SelectedRegion, Exception>

    fun setSelectedRegion(parentRegionId: String, selectedChildRegionIds: List<String>)
}
