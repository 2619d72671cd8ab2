/*
 * Implements the repository by running the network call, then converting a successful body into
 * the domain model. Errors are passed through unchanged. The data source, mapper and exception
 * factory are all injected, and the factory is only handed to executeSafely.
 */
package kz.dalbebex.advert.services.result.data.repository

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.services.result.data.AdvertServiceNetworkDataSource
import kz.dalbebex.advert.services.result.data.mapper.AdvertServiceMapper
import kz.dalbebex.advert.services.result.domain.model.AdvertService
import kz.dalbebex.advert.services.result.domain.repository.AdvertServiceRepository
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory

internal class DefaultAdvertServiceRepository(
    private val advertServiceNetworkDataSource: AdvertServiceNetworkDataSource,
    private val advertServiceMapper: AdvertServiceMapper,
    private val exceptionFactory: AbstractExceptionFactory
) : AdvertServiceRepository {

    override fun getAdvertService(
        advertId: String,
        mode: String
    ): Response<AdvertService, Exception> {
        val response = advertServiceNetworkDataSource.getAdvertService(advertId, mode)
            .executeSafely(exceptionFactory)

        // Only Success is mapped; an Error is returned as-is, so callers receive exactly the
        // exception that executeSafely produced.
        return when (response) {
            is Response.Success -> Response.Success(advertServiceMapper.map(response.result))
            is Response.Error -> response
        }
    }

}
