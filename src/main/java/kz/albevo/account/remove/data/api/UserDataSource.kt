package kz.albevo.account.remove.data.api

import kz.albevo.authentication.data.exception.RetrofitExceptionFactory
import kz.albevo.authentication.extensions.executeSafely
import kz.albevo.network.exception.ResponseError
import kz.albevo.sdk.util.model.Response

/**
 * Remote source of the account removal; a failed call becomes a [ResponseError] built by
 * [errorFactory].
 */
internal class UserDataSource(
    private val apiService: UserApiService,
    private val errorFactory: RetrofitExceptionFactory
) {

    /**
     * Blocking network call: must run off the main thread.
     */
    fun removeAccount(): Response<Unit, ResponseError> =
        when (val response = apiService.removeAccount().executeSafely(errorFactory)) {
            is Response.Success -> Response.successUnit
            is Response.Error -> response
        }
}
