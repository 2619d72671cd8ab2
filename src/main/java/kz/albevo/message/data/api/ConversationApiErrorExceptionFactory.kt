/*
 * Turns HTTP status codes into typed exceptions with localized messages. 401 and 403 become
 * AuthenticationException, 404 becomes NotFoundException, and any other code becomes
 * ServerResponseException.
 */
package kz.albevo.message.data.api

import kz.albevo.authentication.R
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.sdk.util.domain.global.application.ResourceManager

class ConversationApiErrorExceptionFactory(
    private val resourceManager: ResourceManager
) : ApiErrorExceptionFactory {

    override fun createException(httpStatusCode: Int, message: String?): Exception {
        return when (httpStatusCode) {
            401, 403 -> {
                AuthenticationException(
                    resourceManager.getString(kz.albevo.message.R.string.error_authorize_again)
                )
            }
            404 -> {
                NotFoundException(
                    resourceManager.getString(kz.albevo.message.R.string.error_advert_not_found)
                )
            }
            else -> {
                // Only this branch uses the message argument. A non-null message is used as given,
                // and only null falls back to the generic error string from the authentication
                // module's resources.
                val errorMessage = message ?: resourceManager.getString(R.string.error_unknown)
                ServerResponseException(errorMessage)
            }
        }
    }
}
