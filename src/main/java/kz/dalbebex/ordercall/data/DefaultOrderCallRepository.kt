/*
 * Sends a bid through the Retrofit service and wraps the outcome in a network Response. Server
 * error bodies are passed through the injected parser so the caller gets a readable
 * OrderCallException instead of the raw failure.
 */
package kz.dalbebex.ordercall.data

import kz.albevo.network.model.Response
import kz.albevo.sdk.util.model.Response as SdkResponse
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.ordercall.data.model.OrderCallData
import kz.dalbebex.ordercall.domain.OrderCallExceptionParser
import kz.dalbebex.ordercall.domain.OrderCallRepository

class DefaultOrderCallRepository(
    private val orderCallSourceManager: OrderCallSourceManager,
    private val exceptionFactory: AbstractExceptionFactory,
    private val orderCallExceptionParser: OrderCallExceptionParser
) : OrderCallRepository {
    override fun saveBid(newBuildingId: String, phone: String, isLayout: String): Response<OrderCallData> {
        // The call comes back as an SDK Success or Error, and this method maps each case onto the
        // network Response type.
        val response = orderCallSourceManager.saveBid(newBuildingId, phone, isLayout).executeSafely(exceptionFactory)
        val result = when (response) {
            is SdkResponse.Success -> Response(response.result)
            is SdkResponse.Error -> {
                val exception = response.error as Exception

                // The error is reparsed here, so a server failure surfaces with the message from
                // its body.
                Response(parseException(exception))
            }
        }
        return result
    }

    /**
     * Only server response exceptions are reparsed, with their message treated as the JSON body.
     * Every other exception passes through unchanged.
     */
    private fun parseException(exception: Exception): Exception {
        return if (exception is ResponseException.ServerResponseException) {
            orderCallExceptionParser.getErrorMessage(exception.message ?: "") ?: exception
        } else exception
    }
}
