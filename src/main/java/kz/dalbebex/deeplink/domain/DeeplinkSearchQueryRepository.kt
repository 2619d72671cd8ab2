/*
 * Resolves a search URL to a SearchQuery inside a Response typed with Exception.
 */
package kz.dalbebex.deeplink.domain

import kz.albevo.sdk.util.model.Response
import kz.albevo.searchquery.domain.model.SearchQuery

interface DeeplinkSearchQueryRepository {
    fun getSearchQuery(searchUrl: String): Response<SearchQuery, Exception>
}
