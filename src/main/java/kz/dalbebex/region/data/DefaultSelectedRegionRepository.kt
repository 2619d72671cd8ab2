/*
 * Forwards selected-region reads and writes to a SelectedRegionDataSource. Reads are always
 * wrapped in Success, so exceptions from the data source propagate instead of becoming
 * Response.Error.
 */
package kz.dalbebex.region.data

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.region.domain.model.SelectedRegion
import kz.dalbebex.region.domain.repository.SelectedRegionRepository

class DefaultSelectedRegionRepository(
    private val selectedRegionDataSource: SelectedRegionDataSource
) : SelectedRegionRepository {

    override suspend fun getSelectedRegion(): Response<SelectedRegion, Exception> {
        val selectedRegion = selectedRegionDataSource.getSelectedRegion()
        return Response.Success(selectedRegion)
    }

    /**
     * Child IDs are passed on as the data source's selectedRegionIds.
     */
    override fun setSelectedRegion(parentRegionId: String, selectedChildRegionIds: List<String>) {
        selectedRegionDataSource.setSelectedRegion(
            parentRegionId = parentRegionId,
            selectedRegionIds = selectedChildRegionIds
        )
    }
}
