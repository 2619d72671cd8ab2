/*
 * Turns an HTTP status code or a server message into a ResponseException whose text comes from
 * string resources or from the server.
 */
package kz.albevo.payments.domain.errors

import java.net.HttpURLConnection
import kz.albevo.payments.R
import kz.albevo.sdk.util.domain.global.application.ResourceManager

class NetworkFailureExceptionFactory(
    private val resourceManager: ResourceManager
) {

    fun createException(
        serverErrorCode: Int? = null,
        message: String? = null
    ): ResponseException {
        // Checks run in order: 401 or 403 give AuthenticationException, 404 gives
        // NotFoundException, a null code gives NotFoundException with the no-connection text, and
        // any other code, such as 500, wraps the server message.
        return when {
            serverErrorCode == HttpURLConnection.HTTP_UNAUTHORIZED || serverErrorCode == HttpURLConnection.HTTP_FORBIDDEN -> AuthenticationException(
                resourceManager.getString(R.string.error_authorize_again)
            )
            serverErrorCode == HttpURLConnection.HTTP_NOT_FOUND -> NotFoundException(
                resourceManager.getString(R.string.error_advert_not_found)
            )
            serverErrorCode == null -> NotFoundException(
                resourceManager.getString(R.string.error_no_connection)
            )
            else -> ServerResponseException(getExceptionMessage(message))
        }
    }

    fun createException(message: String?): ResponseException {
        return ServerResponseException(getExceptionMessage(message))
    }

    private fun getExceptionMessage(message: String?): String {
        // A null, empty or whitespace-only message falls back to the generic unknown-error text.
        return message.takeIf { !it.isNullOrBlank() }
            ?: resourceManager.getString(R.string.error_unknown)
    }
}
