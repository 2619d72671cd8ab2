/*
 * Contract for paged search loading that exposes the current offset and template components by
 * kind, with reset() to start a new search.
 */
package kz.dalbebex.search.results

import kz.albevo.bff.components.BffComponentModel
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.objects.bff.SearchResult

interface SearchResultsRepository {
    val offset: Int
    val searchResultComponents: Map<String, BffComponentModel>

    suspend fun loadSearchResults(geoIds: List<String>, params: Map<String, Any>): Response<List<SearchResult>?, Throwable>
    fun reset()
}
