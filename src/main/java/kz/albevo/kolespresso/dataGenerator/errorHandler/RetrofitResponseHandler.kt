/*
 * Unwraps a Retrofit response by status code: 2xx returns the body, and other codes throw the
 * matching RetrofitError subtype, which RetrofitErrorHandler turns into a message.
 */
package kz.albevo.kolespresso.dataGenerator.errorHandler

import retrofit2.Response

class RetrofitResponseHandler {
    fun <T> handle(response: Response<T>): T {
        val code = response.code()
        when (code) {
                in 200..299 -> {
                    // A 2xx with a null body, such as a 204, throws NullPointerException here
                    // instead of a RetrofitError.
                    return response.body()!!
                }
                // Checked before the 400..499 range, which would otherwise swallow 401.
                401 -> throw Unauthenticated(response)
                in 400..499 -> throw ClientError(response)
                in 500..599 -> throw ServerError(response)
                else -> throw UnexpectedError(RuntimeException("Unexpected response $response"))
            }

    }
}
