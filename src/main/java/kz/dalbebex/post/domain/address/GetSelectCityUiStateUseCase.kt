/*
 * Builds the screen state for choosing a child of the given region, or returns null when the child
 * list cannot be loaded or is empty. The first child's mapped type picks the title and search
 * hint. For districts and microdistricts it also adds an item that lets the user keep the parent
 * instead.
 */
package kz.dalbebex.post.domain.address

import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.R
import kz.dalbebex.objects.Region
import kz.dalbebex.post.domain.model.SelectCityUiState
import kz.dalbebex.region.domain.model.RegionItem
import kz.dalbebex.region.domain.model.RegionSkipItem
import kz.dalbebex.region.domain.model.RegionType
import kz.dalbebex.region.domain.model.RegionTypeMapper
import kz.dalbebex.region.domain.model.toItem
import kz.dalbebex.region.domain.repository.RegionRepository

class GetSelectCityUiStateUseCase(
    private val regionRepository: RegionRepository,
    private val regionTypeMapper: RegionTypeMapper,
) {

    operator fun invoke(parentRegionId: String): SelectCityUiState? {
        val response = regionRepository.getChildRegions(parentRegionId)
        val childRegions = response.getOrNull() ?: return null

        // Null here tells the caller that the parent region has no children to pick from.
        if (childRegions.isEmpty()) {
            return null
        }

        val firstChildRegion = childRegions.first()
        // Only the first child is checked, so the title and hint follow its type for the whole
        // list.
        val regionType = regionTypeMapper(firstChildRegion.regionType)
        val (title, hint) = when (regionType) {
            RegionType.DISTRICT -> R.string.select_district_title to R.string.search_district_hint
            RegionType.MICRODISTRICT -> R.string.select_microdistrict_title to R.string.search_microdistrict_hint
            else -> R.string.select_city_title to R.string.search_region_hint
        }
        val regionItems = getRegionItems(childRegions)

        return SelectCityUiState(
            title = title,
            searchHint = hint,
            isCurrentLocationVisible = false,
            regionItems = regionItems,
            regionType = regionType,
            regionSkipItem = childRegions.firstOrNull()?.let { getRegionSkipItem(it) },
        )
    }

    /**
     * Keeps the order in which the repository returned the children.
     */
    private fun getRegionItems(childRegions: List<Region>): List<RegionItem> {
        val regionItems = mutableListOf<RegionItem>()

        regionItems.addAll(childRegions.map { it.toItem() })

        return regionItems
    }

    /**
     * Returns null for types other than district and microdistrict, so no skip option appears for
     * cities.
     */
    private fun getRegionSkipItem(region: Region): RegionSkipItem? {
        val regionType = regionTypeMapper(region.regionType)

        val title = when (regionType) {
            RegionType.DISTRICT -> R.string.dont_select_district_title
            RegionType.MICRODISTRICT -> R.string.dont_select_microdistrict_title
            else -> return null
        }

        // The skip item points at the parent, using the child's parentId and parentName.
        return RegionSkipItem(region.parentId, title, region.parentName)
    }
}
