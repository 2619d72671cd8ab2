/*
 * Maps an HTTP status code or a failure message to a ResponseException subtype with a user-facing
 * text from resources. Known codes get fixed texts. Other codes and message-only calls keep the
 * given message unless it is blank.
 */
package kz.albevo.updatenotifier.data

import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.updatenotifier.R

class RetrofitExceptionFactory(private val resourceManager: ResourceManager) {

    /**
     * Branches are checked in order: 401/403, then 404, then 5xx, then a missing code. For
     * example, 429 falls through to the else branch.
     */
    fun createException(serverErrorCode: Int? = null, message: String? = null): ResponseException = when {
        serverErrorCode == HTTP_UNAUTHORIZED
                || serverErrorCode == HTTP_FORBIDDEN -> {
            AuthenticationException(resourceManager.getString(R.string.error_authorize_again))
        }
        serverErrorCode == HTTP_NOT_FOUND -> {
            NotFoundException(resourceManager.getString(R.string.error_resource_is_not_found))
        }
        serverErrorCode != null && serverErrorCode in 500..599 -> {
            ServerResponseException(resourceManager.getString(R.string.error_server_request_error))
        }
        // A null code is treated as a connectivity failure.
        serverErrorCode == null -> {
            NotFoundException(resourceManager.getString(R.string.error_no_connection))
        }
        else -> {
            ServerResponseException(getExceptionMessage(message))
        }
    }

    fun createException(message: String?): ResponseException {
        return ServerResponseException(getExceptionMessage(message))
    }

    private fun getExceptionMessage(message: String?): String {
        return if (message.isNullOrBlank()) {
            resourceManager.getString(R.string.error_unknown)
        } else {
            message
        }
    }
}
