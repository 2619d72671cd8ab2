/*
 * Runs the Retrofit request for own adverts and turns its outcome into a Response, with error
 * exceptions built by the injected factory.
 */
package kz.albevo.message.conversation.attach.advert.data

import kz.albevo.message.conversation.attach.advert.data.model.OwnAdvertListApiData
import kz.albevo.message.data.api.ApiErrorExceptionFactory
import kz.albevo.message.extension.asNewResponse
import kz.albevo.message.extension.executeSafely
import kz.albevo.sdk.util.model.Response

internal class OwnAdvertsNetworkDataSource(
    private val ownAdvertsApiService: OwnAdvertsApiService,
    private val apiErrorExceptionFactory: ApiErrorExceptionFactory,
) {

    fun getOwnAdverts(
        offset: Int,
        limit: Int,
        text: String?,
        currency: String?
    ): Response<OwnAdvertListApiData, Exception> {
        // The arguments are swapped to match the service's limit-then-offset order. Passing them
        // positionally as received would send offset as limit.
        return ownAdvertsApiService.getOwnAdverts(limit, offset, text, currency).executeSafely()
            .asNewResponse(apiErrorExceptionFactory)
    }
}
