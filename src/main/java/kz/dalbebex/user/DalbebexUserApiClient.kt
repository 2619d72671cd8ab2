/*
 * Implements the shared user client. Current-user lookups go through the authorised user API, and
 * password change and lookup by id go through the general API. Failures come back as response
 * values rather than thrown exceptions. executeSafely with the exception factory wraps most calls,
 * while getUser catches IOException and RetrofitError itself. Password change returns the SDK's
 * sealed Response, and user lookups return the network model Response.
 */
package kz.dalbebex.user

import java.io.IOException

import kz.albevo.authentication.data.api.UserApiClient
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.DalbebexApi
import kz.dalbebex.api.authorised.AuthorisedUserApi
import kz.dalbebex.api.response.ServiceResponse
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.network.exception.RetrofitError
import kz.dalbebex.network.exception.getBodyOrThrow

class DalbebexUserApiClient(
    private val userApi: AuthorisedUserApi,
    private val dalbebexApi: DalbebexApi,
    private val exceptionFactory: AbstractExceptionFactory
) : UserApiClient<DalbebexApiUser> {

    override fun changePassword(
        password: String,
        credential: Credential
    ): Response<Boolean, Exception> {
        return when (val response = dalbebexApi.postChangePassword(password).executeSafely(exceptionFactory)) {
            is Response.Success -> {
                // The success body is cast to ServiceResponse, and a body of another type throws
                // here.
                val serviceResponse = response.result as ServiceResponse
                // Three outcomes: success gives true, an error field becomes
                // ServerResponseException, and neither gives Success(false).
                if (serviceResponse.isSuccess()) Response.Success(true)
                else if (serviceResponse.error != null) Response.Error(ServerResponseException(serviceResponse.error))
                else Response.Success(false)
            }
            is Response.Error -> Response.Error(response.error)
        }
    }

    override fun getCurrentUser(credential: Credential): kz.albevo.network.model.Response<DalbebexApiUser> {
        // Sends the credential token and the numeric userId as text.
        return when (val response = userApi.getAuthorisedUser(credential.token, credential.userId.toString()).executeSafely(exceptionFactory)) {
            is Response.Success -> kz.albevo.network.model.Response(response.result)
            is Response.Error -> kz.albevo.network.model.Response(response.error)
        }
    }

    override fun getUser(userId: Long): kz.albevo.network.model.Response<DalbebexApiUser> {
        // A transport failure from execute returns an error response at once.
        val response = try {
            dalbebexApi.getUserById(userId).execute()
        } catch (e: IOException) {
            return kz.albevo.network.model.Response(e)
        }
        return try {
            // A RetrofitError from getBodyOrThrow is wrapped, and any other exception propagates.
            kz.albevo.network.model.Response(response.getBodyOrThrow())
        } catch (e: RetrofitError) {
            kz.albevo.network.model.Response(e)
        }
    }

    override fun getCurrentUserSkipCache(
        credential: Credential
    ): kz.albevo.network.model.Response<DalbebexApiUser> {
        return kz.albevo.network.model.Response(Exception("Not implemented"))
    }
}
