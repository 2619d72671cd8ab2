/*
 * Builds a two-level tree for a city: its direct children, each paired with the regions that name
 * that child as parent.
 */
package kz.dalbebex.region.domain.useCase

import kz.albevo.sdk.util.model.getOrEmpty
import kz.dalbebex.objects.RegionContainer
import kz.dalbebex.region.domain.repository.RegionRepository

class LoadCityDistrictsUseCase(
    private val regionRepository: RegionRepository
) {
    fun execute(cityId: String): List<RegionContainer> {
        val listRegions = regionRepository.getDistrictsWithMicroDistricts(cityId)
            .getOrEmpty()

        // The grouping key is searchParentId, else parentId, which must then be non-null; for
        // example, d1 and d2 under cityId with m1 under d1 give [d1 with [m1], d2 with []].
        return listRegions
            .distinctBy { it.id }
            .groupBy { it.searchParentId ?: it.parentId!! }
            .let { regionMap ->
                regionMap[cityId].orEmpty().map {
                    RegionContainer(it, regionMap[it.id].orEmpty())
                }
            }
    }
}
