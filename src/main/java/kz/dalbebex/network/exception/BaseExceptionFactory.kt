/*
 * Maps an optional HTTP status code to a ResponseException subtype. For null, 401/403, 404 and 5xx
 * codes, the message is a localized string from ResourceManager; only other codes keep the
 * caller's message.
 */
package kz.dalbebex.network.exception

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.api.exception.ResponseException

class BaseExceptionFactory constructor(
    private val resourceManager: ResourceManager
) : AbstractExceptionFactory {

    override fun createException(
        statusCode: Int?,
        message: String?
    ) = when (statusCode) {
        // A missing status code is read as no connection, not as a server error.
        null -> ResponseException.NoConnectionException(resourceManager.getString(R.string.no_connection))
        // Both 401 and 403 ask the user to authorize again.
        401, 403 -> ResponseException.AuthenticationException(resourceManager.getString(R.string.error_authorize_again))
        404 -> ResponseException.NotFoundException(resourceManager.getString(R.string.advert_not_found)) // not found
        in 500..599 -> ResponseException.ServerResponseException(resourceManager.getString(R.string.error_server_request_error))
        else -> ResponseException.ServerResponseException(message.orEmpty())
    }
}
