/*
 * Fetches related adverts by running the data source call through executeSafely with the injected
 * exception factory, then maps a successful body to domain adverts while passing errors through.
 */
package kz.dalbebex.bff.relatedadverts.data

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.bff.relatedadverts.domain.RelatedAdvert
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory

class RelatedAdvertsRepository(
    private val dataSource: RelatedAdvertsNetworkDataSource,
    private val relatedAdvertsMapper: RelatedAdvertsMapper,
    private val exceptionFactory: AbstractExceptionFactory
) {

    fun getRelatedAdverts(advertId: String): Response<List<RelatedAdvert>, Exception> {
        val response = executeSafely(
            call = dataSource.getRelatedAdverts(advertId),
            exceptionFactory = exceptionFactory
        )
        // The error is wrapped in a new Response.Error because the success type changes from API
        // adverts to domain adverts; the error object itself is reused.
        return when (response) {
            is Response.Success -> Response.Success(relatedAdvertsMapper.map(response.result))
            is Response.Error -> Response.Error(response.error)
        }
    }
}
