@file:JvmName("RetrofitErrorKt")

package kz.dalbebex.network.exception

import kz.dalbebex.R

/**
 * Returns a string resource of the error message for the [RetrofitError].
 */
fun RetrofitError.toStringRes() = when (this) {
    is Unauthenticated -> R.string.error_authorize_again
    is ClientError -> R.string.error_server_request
    is ServerError -> R.string.error_server_request_error
    is NetworkError -> R.string.network_error_try_again
    is UnexpectedError -> R.string.error_unknown
}
