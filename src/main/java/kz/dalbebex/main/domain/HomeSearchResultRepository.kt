/*
 * Declares a suspending load of search results for a list of region ids and a map of request
 * parameters.
 */
package kz.dalbebex.main.domain

import kz.dalbebex.api.response.Response
import kz.dalbebex.objects.bff.SearchResults

interface HomeSearchResultRepository {
    suspend fun loadSearchResults(geoIds: List<String>, params: Map<String, Any>): Response<SearchResults>
}
