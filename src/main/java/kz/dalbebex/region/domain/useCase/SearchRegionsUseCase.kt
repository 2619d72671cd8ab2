/*
 * Runs a region text search, optionally limited to a parent and excluding some region types, and
 * maps each result to an Item of id, name, parent name and child flag, keeping duplicates.
 */
package kz.dalbebex.region.domain.useCase

import kz.albevo.sdk.util.model.getOrEmpty
import kz.dalbebex.region.domain.model.Item
import kz.dalbebex.region.domain.repository.RegionRepository

class SearchRegionsUseCase(
    private val regionRepository: RegionRepository
) {

    operator fun invoke(
        query: String,
        parentId: String?,
        excludedRegionTypes: List<String>? = null
    ): List<Item> {
        return regionRepository.searchRegions(query, parentId, excludedRegionTypes)
            .getOrEmpty()
            .map { Item(it.id, it.name, it.parentName, it.hasChilds) }
    }
}
