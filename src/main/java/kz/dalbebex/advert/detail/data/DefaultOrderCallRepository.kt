/*
 * Sends a bid through the Retrofit service and wraps the outcome in the network Response type.
 * executeSafely turns the call into the SDK's Success or Error result. On success the parsed
 * OrderCallData is kept. A server response error goes to the exception parser so its body becomes
 * an OrderCallException, and other errors pass through unchanged.
 */
package kz.dalbebex.advert.detail.data

import kz.albevo.network.model.Response
import kz.dalbebex.advert.detail.data.model.OrderCallData
import kz.dalbebex.advert.detail.domain.OrderCallRepository
import kz.dalbebex.advert.detail.domain.parser.OrderCallExceptionParser
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory

internal class DefaultOrderCallRepository(private val orderCallSourceManager: OrderCallSourceManager,
                                          private val exceptionFactory: AbstractExceptionFactory,
                                          private val orderCallExceptionParser: OrderCallExceptionParser) : OrderCallRepository {

    override fun saveBid(newBuildingId: String, phone: String, isLayout: String): Response<OrderCallData> {
        return when (val response = orderCallSourceManager.saveBid(newBuildingId, phone, isLayout).executeSafely(exceptionFactory)) {
            is kz.albevo.sdk.util.model.Response.Success -> Response(response.result)
            is kz.albevo.sdk.util.model.Response.Error -> Response(parseException(response.error))
        }
    }

    private fun parseException(exception: Exception): Exception {
        // Only server response errors are parsed, using their message text as the JSON body; other
        // failures are returned as they are.
        return if (exception is ResponseException.ServerResponseException)
            orderCallExceptionParser.getErrorMessage(exception.message ?: "")
        else
            exception
    }

}
