/*
 * Loads the children of a chosen region item and passes the presenter either an error or a display
 * list, with dividers around a header. The repository is called synchronously. A successful but
 * empty result becomes an IllegalArgumentException, so the presenter never receives an empty
 * success. The header title depends on the regionType of the first child.
 */
package kz.dalbebex.region.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.objects.Region
import kz.dalbebex.region.domain.model.Divider
import kz.dalbebex.region.domain.model.Header
import kz.dalbebex.region.domain.model.Item
import kz.dalbebex.region.domain.model.RegionItem
import kz.dalbebex.region.domain.model.toItem

class LoadChildRegionsUseCase(
    private val regionRepository: RegionRepository
) {

    fun execute(parent: Item, presenter: LoadRegionsPresenter) {
        when (val regionResponse = regionRepository.getChildRegions(parent.id)) {
            is Response.Success -> {
                val regions = regionResponse.result
                if (regions.isEmpty()) {
                    val error = IllegalArgumentException("Parent {$parent} has no children")
                    presenter.handleLoadRegionsResult(Response.Error(error))
                } else {
                    prepareRegionItems(parent, regions, presenter)
                }
            }
            is Response.Error -> {
                presenter.handleLoadRegionsResult(Response.Error(regionResponse.error))
            }
        }
    }

    private fun getHeader(regions: List<Region>, item: Item): Header {
        // Only the first child's type is checked, so a mixed list is titled by its first entry.
        // Unknown types fall back to the cities title.
        val headerResId = when (regions.first().regionType) {
            "city" -> R.string.all_cities_title
            "district" -> R.string.all_distrcits_title
            "microdistrict" -> R.string.all_microdiscrits_title
            else -> R.string.all_cities_title
        }
        return Header(id = item.id, titleId = headerResId, subtitleId = null, name = item.title)
    }

    private fun prepareRegionItems(
        parent: Item,
        regions: List<Region>,
        presenter: LoadRegionsPresenter
    ) {
        // With two children the result is Divider, Header, Divider, child1, child2, Divider.
        val childRegions = mutableListOf<RegionItem>(
            Divider,
            getHeader(regions, parent),
            Divider
        )
        childRegions.addAll(regions.map(Region::toItem))
        childRegions.add(Divider)

        presenter.handleLoadRegionsResult(Response.Success(childRegions))
    }

}
