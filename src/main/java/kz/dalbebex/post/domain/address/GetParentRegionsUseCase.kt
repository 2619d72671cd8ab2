/*
 * Builds one flat list for choosing a parent region: popular cities, then regions, then countries,
 * each section headed by a Title item. A section is left out silently when its request gives no
 * result or an empty list, so the list can be empty and the order of the three append calls fixes
 * the order on screen.
 */
package kz.dalbebex.post.domain.address

import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.R
import kz.dalbebex.region.domain.model.RegionItem
import kz.dalbebex.region.domain.model.Title
import kz.dalbebex.region.domain.model.toItem
import kz.dalbebex.region.domain.repository.RegionRepository

class GetParentRegionsUseCase(private val regionRepository: RegionRepository) {

    operator fun invoke(): List<RegionItem> {
        val regionItems = mutableListOf<RegionItem>()

        appendPopularCities(regionItems)
        appendRegions(regionItems)
        appendCountries(regionItems)

        return regionItems
    }

    private fun appendPopularCities(regionItems: MutableList<RegionItem>) {
        val response = regionRepository.getPopularCities()
        // A failed response and an empty list are treated the same: no title and no items are
        // added.
        val cities = response.getOrNull() ?: return

        if (cities.isEmpty()) return

        // The items are built in a separate list so the title is only added together with at least
        // one city.
        val cityItems = mutableListOf<RegionItem>().apply {
            add(Title(R.string.popular_cities_title))
            addAll(cities.map { it.toItem() })
        }

        regionItems.addAll(cityItems)
    }

    private fun appendRegions(regionItems: MutableList<RegionItem>) {
        val response = regionRepository.getRegions()
        val regions = response.getOrNull() ?: return

        if (regions.isEmpty()) return

        val regionItemList = mutableListOf<RegionItem>().apply {
            add(Title(R.string.all_regions_title))
            addAll(regions.map { it.toItem() })
        }

        regionItems.addAll(regionItemList)
    }

    private fun appendCountries(regionItems: MutableList<RegionItem>) {
        val response = regionRepository.getCountries()
        val countries = response.getOrNull() ?: return

        if (countries.isEmpty()) return

        val countryItemList = mutableListOf<RegionItem>().apply {
            add(Title(R.string.other_countries_title))
            addAll(countries.map { it.toItem() })
        }

        regionItems.addAll(countryItemList)
    }
}
