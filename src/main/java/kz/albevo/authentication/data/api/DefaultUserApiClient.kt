/*
 * Base client for the user endpoints: fetching a user by id, fetching the current user with its
 * auth token (optionally bypassing the cache), and changing the password. All fetches go through
 * one private getUser, which adds the id and an optional skipCache param to a request built by the
 * caller. That method maps the known network exceptions to an error Response and leaves JSON
 * parsing to the subclass's parseApiUser. A null parse result becomes a ServerResponseException
 * error. changePassword reports only success, or the exception, through the sdk Response type
 * imported as Either.
 */
package kz.albevo.authentication.data.api

import com.fasterxml.jackson.databind.JsonNode

import kz.albevo.authentication.data.model.ApiUser
import kz.albevo.authentication.data.request.AuthRequest
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.network.NetworkManager
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.Response
import kz.albevo.network.request.JsonRequest
import kz.albevo.network.request.Request
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response as Either
import kz.albevo.sdk.util.model.Response.Error
import kz.albevo.sdk.util.model.Response.Success

/**
 * skipCache is sent as 1 when enabled and omitted otherwise.
 */
private const val SKIP_CACHE_ENABLED = 1

private const val ID_KEY = "id"
private const val PASSWORD_KEY = "password"
private const val SKIP_CACHE_KEY = "skipCache"

private const val USER_CHANGE_PASSWORD = "/v1/user/changePassword.json"
private const val USER_GET_ONE_BY_ID = "/v1/user/getOneById.json"
private const val USER_GET_ONE_BY_ID_WITH_AUTH = "/v1/user/getOneByIdWithAuth.json"

private val TAG: String = Logger.makeLogTag("DefaultUserApiClient")

/**
 * Handle User API.
 */
internal abstract class DefaultUserApiClient<T : ApiUser>(
    private val networkManager: NetworkManager
) : UserApiClient<T> {

    override fun getUser(userId: Long): Response<T> {
        // The public lookup sends no auth token header.
        return getUser(userId, false) { JsonRequest(Request.Method.GET, USER_GET_ONE_BY_ID) }
    }

    override fun getCurrentUser(credential: Credential): Response<T> {
        return getCurrentUser(credential, false)
    }

    @Suppress("TooGenericExceptionCaught")
    override fun changePassword(password: String, credential: Credential): Either<Boolean, Exception> {
        val result: Either<Boolean, Exception>

        val request = AuthRequest(Request.Method.POST, USER_CHANGE_PASSWORD).apply {
            body = mapOf(PASSWORD_KEY to password)
            headers = mapOf(X_AUTH_TOKEN to credential.token)
        }

        val response: Response<JsonNode> = try {
            networkManager.execute(request)
        } catch (e: NoConnectionException) {
            Logger.w(TAG, e.localizedMessage)
            Response(e)
        } catch (e: AuthenticationException) {
            Logger.e(TAG, e.localizedMessage)
            Response(e)
        } catch (e: NotFoundException) {
            Logger.e(TAG, e.localizedMessage)
            Response(e)
        } catch (e: ServerResponseException) {
            if (!e.isNotModified()) {
                Logger.e(TAG, e.localizedMessage, e)
            }
            Response(e)
        }
        // The response body content is ignored. Any non-null result counts as Success(true), and
        // otherwise the captured exception is returned as Error.
        result = if (response.result != null) {
            val success: Boolean = true
            Success(success)
        } else {
            Error(response.exception!!)
        }

        return result
    }

    // Same request as getCurrentUser, but it adds skipCache=1.
    override fun getCurrentUserSkipCache(credential: Credential): Response<T> {
        return getCurrentUser(credential, true)
    }

    private fun getCurrentUser(credential: Credential, shouldSkipCache: Boolean): Response<T> {
        // The id comes from credential.userId, and the token header comes from credential.token.
        return getUser(credential.userId, shouldSkipCache) {
            JsonRequest(Request.Method.GET, USER_GET_ONE_BY_ID_WITH_AUTH).apply {
                headers = mapOf(X_AUTH_TOKEN to credential.token)
            }
        }
    }

    private fun getUser(userId: Long, shouldSkipCache: Boolean, request: () -> JsonRequest): Response<T> {
        // On the right side, request still names the lambda parameter, because the local val is
        // not yet declared. Assigning params replaces any params the factory set. Example: userId
        // 42 with shouldSkipCache true gives params {id=42, skipCache=1}.
        val request = request().apply {
            val requestParams = mutableMapOf<String, Any>(ID_KEY to userId)
            if (shouldSkipCache) {
                requestParams[SKIP_CACHE_KEY] = SKIP_CACHE_ENABLED
            }
            params = requestParams.toMap()
        }
        val response: Response<JsonNode> = try {
            networkManager.execute(request)
        } catch (e: NoConnectionException) {
            Logger.w(TAG, e.localizedMessage)
            Response(e)
        } catch (e: AuthenticationException) {
            Logger.e(TAG, e.localizedMessage)
            Response(e)
        } catch (e: NotFoundException) {
            Logger.e(TAG, e.localizedMessage)
            Response(e)
        } catch (e: ServerResponseException) {
            if (!e.isNotModified()) {
                Logger.e(TAG, e.localizedMessage, e)
            }
            Response(e)
        }
        val result: Response<T>

        // There are three outcomes: a network error passes through, a parsed user succeeds, and an
        // unparseable body becomes a ServerResponseException that includes the raw JSON.
        if (response.result == null) {
            result = Response(response.exception!!)
        } else {
            val user = response.result?.let { parseApiUser(it) }
            if (user != null) {
                result = Response(user)
            } else {
                result = Response(ServerResponseException("Invalid data for User: ${response.result}"))
            }
        }

        return result
    }

    // Subclasses map the JSON to their ApiUser type. Returning null makes getUser return the
    // "Invalid data for User" error.
    abstract fun parseApiUser(value: JsonNode): T?
}
