package kz.dalbebex.deeplink.data

import kz.albevo.sdk.util.model.Response
import kz.albevo.searchquery.data.SearchQueryMapper
import kz.albevo.searchquery.domain.model.SearchQuery
import kz.dalbebex.deeplink.domain.DeeplinkSearchQueryRepository
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory

/**
 * Loads the search a search link stands for from the app server and maps it to the app's
 * [SearchQuery]. An answer without a search is an error, as is a failed request.
 */
class DefaultDeeplinkSearchQueryRepository(
    private val dataSource: DeeplinkSearchQueryDataSource,
    private val searchQueryMapper: SearchQueryMapper,
    private val exceptionFactory: AbstractExceptionFactory
) : DeeplinkSearchQueryRepository {

    override fun getSearchQuery(searchUrl: String): Response<SearchQuery, Exception> =
        when (val response = dataSource.getSearchQuery(searchUrl).executeSafely(exceptionFactory)) {
            is Response.Success -> searchQueryMapper.map(response.result)
                ?.let { Response.Success(it) }
                ?: Response.Error(IllegalStateException("No search query for $searchUrl"))
            is Response.Error -> Response.Error(response.error)
        }
}
