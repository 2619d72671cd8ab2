/*
 * Loads home search results from BffApi for the given geo ids and parameters, runs the call
 * through executeSafely and re-wraps the Success result or the Error into the API-layer Response
 * type.
 */
package kz.dalbebex.main.data

import kz.albevo.sdk.util.model.Response.Error
import kz.albevo.sdk.util.model.Response.Success
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.api.response.Response
import kz.dalbebex.main.domain.HomeSearchResultRepository
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.objects.bff.SearchResults

internal class DefaultHomeSearchResultRepository(
    private val bffApi: BffApi,
    private val exceptionFactory: AbstractExceptionFactory
) : HomeSearchResultRepository {

    override suspend fun loadSearchResults(
        geoIds: List<String>,
        params: Map<String, Any>,
    ): Response<SearchResults> = when (val response = bffApi.getAdverts(geoIds, params.toMutableMap()).executeSafely(exceptionFactory)) {
        is Success -> Response(response.result)
        is Error -> Response(response.error)
    }

}
