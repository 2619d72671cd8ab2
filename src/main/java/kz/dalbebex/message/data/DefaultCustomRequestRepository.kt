/*
 * Sends a custom POST through the data source and turns the API reply into a Unit success or an
 * exception.
 */
package kz.dalbebex.message.data

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.message.domain.CustomRequestRepository
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory

/**
 * Compared with == against the response status, so the match is exact and case-sensitive.
 */
private const val SUCCESS_STATUS = "ok"

/**
 * Default implementation for the [kz.dalbebex.message.domain.CustomRequestRepository]
 *
 */
class DefaultCustomRequestRepository(private val customRequestDataSource: CustomRequestDataSource,
                                     private val exceptionFactory: AbstractExceptionFactory) : CustomRequestRepository {

    override fun sendCustomRequest(url: String, parameters: Map<String, String>?): Response<Unit, Exception> {
        // Only null selects the bodiless call, so an empty map is still sent as a body.
        val apiMessageResponse = if (parameters == null) {
            customRequestDataSource.sendCustomRequest(url).executeSafely(exceptionFactory)
        } else {
            customRequestDataSource.sendCustomRequestWithParameters(url, parameters).executeSafely(exceptionFactory)
        }

        return when (apiMessageResponse) {
            is Response.Success -> {
                // A transport success still becomes an error unless the status is exactly "ok".
                if (apiMessageResponse.result.status == SUCCESS_STATUS) {
                    Response.Success(Unit)
                } else {
                    // The server's error message is wrapped in an exception from the injected
                    // factory.
                    Response.Error(exceptionFactory.createException(message = apiMessageResponse.result.errorMessage))
                }
            }
            is Response.Error -> {
                // Failures from executeSafely are passed through unchanged.
                Response.Error(apiMessageResponse.error)
            }
        }
    }
}
