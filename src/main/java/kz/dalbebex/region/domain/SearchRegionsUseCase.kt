/*
 * Runs a region search and turns the hits into list items framed by dividers, with no header.
 * Repository errors and empty results both become an empty list, so callers cannot tell them
 * apart.
 */
package kz.dalbebex.region.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.objects.Region
import kz.dalbebex.region.domain.model.Divider
import kz.dalbebex.region.domain.model.Item
import kz.dalbebex.region.domain.model.RegionItem

class SearchRegionsUseCase(
    private val regionRepository: RegionRepository
) {

    operator fun invoke(query: String, parentId: String?): List<RegionItem> {

        val searchResult = regionRepository.searchRegions(query, parentId)
        return when (searchResult) {
            is Response.Success -> {
                getRegionItems(searchResult.result)
            }
            is Response.Error -> {
                emptyList()
            }
        }
    }

    /**
     * Two hits give Divider, Item, Item, Divider. Each Item is built here from id, name,
     * parentName and hasChilds.
     */
    private fun getRegionItems(searchResult: List<Region>): List<RegionItem> =
        if (searchResult.isEmpty()) {
            emptyList()
        } else {
            val listItems = mutableListOf<RegionItem>()
            listItems.add(Divider)
            listItems.addAll(searchResult.map {
                Item(it.id, it.name, it.parentName, it.hasChilds)
            })
            listItems.add(Divider)
            listItems
        }
}
