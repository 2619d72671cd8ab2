/*
 * Maps each RetrofitError subtype to a user-facing string resource id; because the when covers a
 * sealed class, a new subtype must be mapped here before the code compiles.
 */
package kz.albevo.kolespresso.dataGenerator.errorHandler

import kz.albevo.kolespresso.R

class RetrofitErrorHandler {
    fun handle(retrofitError: RetrofitError): Int {
        val message = when(retrofitError){
            is Unauthenticated -> R.string.error_authorize_again
            is ClientError -> R.string.error_server_request
            is ServerError -> R.string.error_server_request_error
            is NetworkError -> R.string.network_error_try_again
            is UnexpectedError -> R.string.error_unknown
        }

        return message
    }
}
