/*
 * Fetches Kaspi payment data with a blocking network call and wraps it in a Response. A null body
 * or one that is not a map becomes a ServerResponseException error, and any thrown exception is
 * returned as an error instead of propagating.
 */
package kz.albevo.payments.data.repositories

import kz.albevo.payments.data.network.KaspiPaymentNetworkDataSource
import kz.albevo.payments.domain.errors.ServerResponseException
import kz.albevo.payments.domain.repositories.KaspiPaymentRepository
import kz.albevo.sdk.util.model.Response

class DefaultKaspiPaymentRepository(
    private val kaspiPaymentNetworkDataSource: KaspiPaymentNetworkDataSource
) : KaspiPaymentRepository {
    
    override fun getKaspiPaymentData(
        kaspiPaymentRequestUrl: String
    ): Response<Map<String, Any>, Exception> =
        try {
            (kaspiPaymentNetworkDataSource.getKaspiPaymentData(kaspiPaymentRequestUrl)
                .execute().body() as? MutableMap<String, Any>)
                ?.let { kaspiPaymentData ->
                    Response.Success(kaspiPaymentData)
                }
                ?: Response.Error(ServerResponseException("Kaspi payment data is empty"))
        } catch (failure: Exception) {
            // Covers failures from execute(), such as network or conversion errors, so callers
            // only ever get a Response.
            Response.Error(failure)
        }
}
