/*
 * Searches a city's districts and microdistricts and maps each match to an Item, dropping later
 * duplicates of an id. invoke takes query before cityId, the reverse of the repository call.
 */
package kz.dalbebex.region.domain.useCase

import kz.albevo.sdk.util.model.getOrEmpty
import kz.dalbebex.region.domain.model.Item
import kz.dalbebex.region.domain.repository.RegionRepository

class SearchDistrictsAndMicroDistrictsUseCase(
    private val regionRepository: RegionRepository
) {

    operator fun invoke(query: String, cityId: String): List<Item> {
        return regionRepository.searchDistrictsWithMicroDistricts(cityId, query)
            .getOrEmpty()
            .distinctBy { it.id }
            .map { Item(it.id, it.name, it.parentName, it.hasChilds) }
    }
}
