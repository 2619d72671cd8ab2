/*
 * Returns the total number of adverts that match a search, taken from AdvertsApp. A null region
 * list is sent as an empty list. The call goes through executeSafely with the injected exception
 * factory. A successful response node is reduced to its nbTotal field, read with toSafeInt, which
 * is given 0 as its fallback argument.
 */
package kz.dalbebex.search.data

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.data.AdvertsApp
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.search.domain.SearchAdvertCountRepository
import kz.dalbebex.utils.toSafeInt

internal class DefaultSearchAdvertCountRepository(
    private val advertsApp: AdvertsApp,
    private val exceptionFactory: AbstractExceptionFactory
) : SearchAdvertCountRepository {
    override fun getSearchAdvertsCount(
        geoIds: List<String>?,
        params: Map<String, Any?>
    ): Response<Int, Exception> {
        return advertsApp.searchAdvertsCount(
            geoIds = geoIds.orEmpty(),
            searchParams = params
        ).executeSafely(exceptionFactory)
            .map { node ->
                node[SEARCH_COUNT_KEY].toSafeInt(0)
            }
    }
}

private const val SEARCH_COUNT_KEY = "nbTotal"
