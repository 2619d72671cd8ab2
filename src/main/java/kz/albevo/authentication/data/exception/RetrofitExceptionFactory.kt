/*
 * Converts network failures into ResponseError values that carry user-facing strings from
 * ResourceManager. There are two entry points, one for a thrown exception and one for an HTTP
 * status with body text. Both fall back to getExceptionMessage, which turns blank text into the
 * unknown-error string. Subclasses override the status entry point to read endpoint-specific
 * bodies before deferring here.
 */
package kz.albevo.authentication.data.exception

import kz.albevo.authentication.R
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.network.exception.ResponseError
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class RetrofitExceptionFactory(private val resourceManager: ResourceManager) {

    /**
     * The first matching branch wins. Because CaptchaException extends ServerResponseException, it
     * gets the generic server-error string. Only unrecognised exceptions keep their own localized
     * message.
     */
    open fun createException(exception: Exception): ResponseError {
        return when (exception) {
            is AuthenticationException ->
                ResponseError.AuthenticationError(resourceManager.getString(R.string.error_authorize_again))
            is NotFoundException ->
                ResponseError.NotFoundError(resourceManager.getString(R.string.error_resource_is_not_found))
            is ServerResponseException ->
                ResponseError.ServerResponseError(resourceManager.getString(R.string.error_server_request_error))
            is NoConnectionException, is UnknownHostException, is SocketTimeoutException ->
                ResponseError.NoConnectionError(resourceManager.getString(R.string.error_no_connection))
            else -> ResponseError.ServerResponseError(getExceptionMessage(exception.localizedMessage))
        }
    }

    /**
     * Maps a status and message to a ResponseError. Only the final else branch uses the message;
     * every recognised status gets a fixed resource string.
     */
    open fun createException(statusCode: Int?, message: String?): ResponseError {
        return when {
            statusCode == 401 || statusCode == 403 -> ResponseError.AuthenticationError(resourceManager.getString(R.string.error_authorize_again))
            statusCode == 404 -> ResponseError.NotFoundError(resourceManager.getString(R.string.error_resource_is_not_found))
            // For example, a 503 gives the generic server-error string. A 400 or 302 reaches else,
            // which shows the server message if it is not blank.
            statusCode in 500..599 -> ResponseError.ServerResponseError(resourceManager.getString(R.string.error_server_request_error))
            statusCode == null -> ResponseError.NotFoundError(resourceManager.getString(R.string.error_no_connection))
            else -> ResponseError.ServerResponseError(getExceptionMessage(message))
        }
    }

    /**
     * A null or blank message, such as "   ", is replaced by the unknown-error string.
     */
    private fun getExceptionMessage(message: String?): String {
        return if (message.isNullOrBlank()) {
            resourceManager.getString(R.string.error_unknown)
        } else {
            message
        }
    }
}
