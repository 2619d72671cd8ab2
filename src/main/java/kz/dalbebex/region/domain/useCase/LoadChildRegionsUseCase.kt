/*
 * Turns the children of a chosen region into a display list, headed by an entry for the parent,
 * and hands it to a LoadRegionsPresenter. A repository failure and an empty child list both reach
 * the presenter as Response.Error, so each execute call notifies the presenter exactly once.
 */
package kz.dalbebex.region.domain.useCase

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.objects.Region
import kz.dalbebex.region.domain.model.Header
import kz.dalbebex.region.domain.model.Item
import kz.dalbebex.region.domain.model.RegionItem
import kz.dalbebex.region.domain.model.toItem
import kz.dalbebex.region.domain.repository.RegionRepository

class LoadChildRegionsUseCase(private val regionRepository: RegionRepository) {

    fun execute(parent: Item, presenter: LoadRegionsPresenter) {
        when (val getChildRegionsResult = regionRepository.getChildRegions(parent.id)) {
            is Response.Success -> {
                val regionChildren = getChildRegionsResult.result
                // Treating an empty list as an error here also keeps list.first() in getHeader
                // from throwing.
                if (regionChildren.isEmpty()) {
                    presenter.handleLoadRegionsResult(
                        Response.Error(IllegalArgumentException("Parent {$parent} has no children"))
                    )
                } else {
                    prepareRegionItems(parent, regionChildren, presenter)
                }
            }
            is Response.Error -> {
                presenter.handleLoadRegionsResult(Response.Error(getChildRegionsResult.error))
            }
        }
    }

    private fun prepareRegionItems(
        parent: Item,
        regions: List<Region>,
        presenter: LoadRegionsPresenter
    ) {
        val itemsToShow: MutableList<RegionItem> = mutableListOf(getHeader(regions, parent))
        itemsToShow.addAll(regions.map(Region::toItem))
        presenter.handleLoadRegionsResult(Response.Success(itemsToShow))
    }

    /**
     * Picks the header title from the first child's regionType, so a first child of type district
     * gives all_districts_title, and any unknown type falls back to all_cities_title; the header
     * takes the parent's id and title.
     */
    private fun getHeader(list: List<Region>, item: Item) =
        Header(
            id = item.id,
            titleId = when (list.first().regionType) {
                "city" -> R.string.all_cities_title
                "district" -> R.string.all_districts_title
                "microdistrict" -> R.string.all_microdiscrits_title
                else -> R.string.all_cities_title
            },
            subtitleId = null,
            name = item.title
        )
}
