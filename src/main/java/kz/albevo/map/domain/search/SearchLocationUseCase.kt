/*
 * Runs a map text search around a given centre point through the repository and returns the found
 * locations, turning any error response into an empty list.
 */
package kz.albevo.map.domain.search

import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.domain.MapSearchRepository
import kz.albevo.map.domain.model.LocationSearchResult
import kz.albevo.sdk.util.model.Response

class SearchLocationUseCase(private val mapSearchRepository: MapSearchRepository) {

    suspend fun execute(searchText: String, searchCenter: GeoPoint): List<LocationSearchResult> {
        return when (val response = mapSearchRepository.search(searchText, searchCenter)) {
            is Response.Success -> response.result
            is Response.Error -> emptyList()
        }
    }
}
