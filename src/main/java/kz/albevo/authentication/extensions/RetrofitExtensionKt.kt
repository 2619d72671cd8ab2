/*
 * Turns Retrofit calls and responses into the SDK Response type, so thrown failures and HTTP error
 * bodies both end up as a ResponseError built by the factory.
 */
@file:JvmName("RetrofitExtensionKt")

package kz.albevo.authentication.extensions

import java.io.IOException

import kz.albevo.authentication.data.exception.RetrofitExceptionFactory
import kz.albevo.network.exception.ResponseError
import kz.albevo.sdk.util.model.Response

fun <T> retrofit2.Call<T>.executeSafely(
    exceptionFactory: RetrofitExceptionFactory
): Response<T, ResponseError> {
    return try {
        execute().asResponse(exceptionFactory)
    } catch (e: Exception) {
        // Any thrown exception is converted here instead of propagating, including an IOException
        // raised by asResponse when it reads the error body.
        Response.Error(exceptionFactory.createException(e))
    }
}

@Throws(IOException::class)
fun <T> retrofit2.Response<T>.asResponse(
    exceptionFactory: RetrofitExceptionFactory
): Response<T, ResponseError> {
    // The body is checked first, and the error body is read as text only when the body is null.
    if (body() != null) {
        return Response.Success(body()!!)
    }
    if (errorBody() != null) {
        return Response.Error(exceptionFactory.createException(code(), errorBody()!!.string()))
    }
    // If both the body and the error body are null, the result is a not-found error.
    return Response.Error(ResponseError.NotFoundError("Could not receive response"))
}
