@file:JvmName("RetrofitResponseHandlerKt")

package kz.dalbebex.network.exception

import kz.albevo.sdk.util.Logger
import retrofit2.Response

/**
 * Converts the given [Response] to a result that throws an exception if the response was not successful.
 * If a response is successful, a body is returned.
 */
fun <T> Response<T>.getBodyOrThrow(): T =
    when (code()) {
        in 200..299 -> body()!!
        in 400..499 -> when (code()) {
            // 401 is split out of the 4xx range so it maps to the re-authorize message.
            401 -> throw Unauthenticated(this)
            else -> throw ClientError(this)
        }
        in 500..599 -> throw ServerError(this)
        else -> {
            Logger.e("RetrofitResponseHandler.kt", "Unexpected response $this")

            // Codes outside 200..599 (such as 1xx or 3xx) are logged, then wrapped as
            // UnexpectedError.
            throw UnexpectedError(RuntimeException("Unexpected response $this"))
        }
    }
