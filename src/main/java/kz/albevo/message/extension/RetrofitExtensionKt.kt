/*
 * Converts Retrofit results into the app's two Response types, turning HTTP error bodies into
 * exceptions through ApiErrorExceptionFactory. Chaining Call.executeSafely with the asNewResponse
 * overload on its result keeps transport failures as their original exception, while HTTP errors
 * become factory exceptions built from the status code and error body text.
 */
package kz.albevo.message.extension

import kz.albevo.message.data.api.ApiErrorExceptionFactory
import retrofit2.Call

/**
 * Returns null when the response has neither a body nor an error body (for example, 204 responses).
 */
internal fun <T> retrofit2.Response<T>?.asResponse(apiErrorExceptionFactory: ApiErrorExceptionFactory): kz.albevo.network.model.Response<T>? {
    // A body takes priority over an error body, and a null receiver falls through to null.
    this?.body()?.let {
        return kz.albevo.network.model.Response(it)
    }

    this?.errorBody()?.let {
        val e = apiErrorExceptionFactory.createException(code(), it.string())
        return kz.albevo.network.model.Response(e)
    }

    return null
}

/**
 * Unlike asResponse, this never returns null: with neither a body nor an error body it yields an
 * IllegalStateException error.
 */
internal fun <T> retrofit2.Response<T>.asNewResponse(apiErrorExceptionFactory: ApiErrorExceptionFactory): kz.albevo.sdk.util.model.Response<T, Exception> {
    val body = body()
    return when {
        body != null -> kz.albevo.sdk.util.model.Response.Success(body)

        else -> errorBody()?.let {
            val e = apiErrorExceptionFactory.createException(code(), it.string())
            kz.albevo.sdk.util.model.Response.Error(e)
        } ?: kz.albevo.sdk.util.model.Response.Error(IllegalStateException("Could not receive response"))
    }
}

/**
 * Only a successful transport result is unwrapped; an Error passes through unchanged.
 */
internal fun <T> kz.albevo.sdk.util.model.Response<retrofit2.Response<T>, Exception>.asNewResponse(apiErrorExceptionFactory: ApiErrorExceptionFactory)
        : kz.albevo.sdk.util.model.Response<T, Exception> {
    return when (this) {
        is kz.albevo.sdk.util.model.Response.Success -> this.result.asNewResponse(apiErrorExceptionFactory)
        is kz.albevo.sdk.util.model.Response.Error -> this
    }
}

internal fun <T> Call<T>.executeSafely(): kz.albevo.sdk.util.model.Response<retrofit2.Response<T>, Exception> {
    return try {
        kz.albevo.sdk.util.model.Response.Success(this.execute())
    } catch (e: Exception) {
        kz.albevo.sdk.util.model.Response.Error(e)
    }
}
