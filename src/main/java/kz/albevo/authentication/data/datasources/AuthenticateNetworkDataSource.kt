/*
 * Runs the login request and wraps the outcome in a Response, so callers never get an exception
 * thrown at them. A parsed body becomes Success. An error body becomes an exception typed by HTTP
 * status. Any exception thrown on the way becomes NoConnectionException. The status mapping here
 * is separate from RetrofitExceptionFactory, and it produces exceptions rather than ResponseError
 * values.
 */
package kz.albevo.authentication.data.datasources

import kz.albevo.authentication.R
import kz.albevo.authentication.data.model.AuthCredentialApiResponse
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response

internal class AuthenticateNetworkDataSource(private val apiClient: AuthenticateApiClient, private val resourceManager: ResourceManager) {

    fun authenticate(login: String, password: String, project: String): Response<AuthCredentialApiResponse, Exception> {
        return try {
            // execute() runs the request synchronously, so this method blocks the calling thread
            // until the server answers or the call fails.
            val response: retrofit2.Response<AuthCredentialApiResponse> = apiClient.authenticate(login, password, project).execute()
            // A non-null body means success. Otherwise a present error body is turned into an
            // exception by status; for example, a 404 becomes NotFoundException.
            response.body()?.let { authCredentialApiResponse ->
                Response.Success(authCredentialApiResponse)
            } ?: response.errorBody()?.let { errorBody ->
                Response.Error<Exception>(
                    createException(
                        response.code(),
                        errorBody.string()
                    )
                )
            } ?: run {
                // Reached only when the response has neither a body nor an error body, such as a
                // successful status with an empty body.
                Response.Error(IllegalStateException("Could not receive response"))
            }
        } catch (exception: Exception) {
            // Every exception from building or executing the call ends up here, including I/O
            // failures. Its error type is chosen by NoConnectionException.ErrorCodes from the
            // caught exception.
            Response.Error(
                NoConnectionException(
                    exception.cause,
                    NoConnectionException.ErrorCodes.getErrorType(exception), "authenticate failed"
                )
            )
        }
    }

    private fun createException(httpStatusCode: Int, message: String?): Exception {
        return when (httpStatusCode) {
            // Both 401 and 403 give AuthenticationException with a fixed string. Server text is
            // kept only for other codes; for example, a 500 whose body is "oops" becomes
            // ServerResponseException("oops", -1, 500).
            403, 401 -> AuthenticationException(resourceManager.getString(R.string.error_authorize_again))
            404 -> NotFoundException(resourceManager.getString(R.string.error_resource_is_not_found))
            else -> ServerResponseException(
                message ?: resourceManager.getString(R.string.error_unknown), -1, httpStatusCode
            )
        }
    }
}
