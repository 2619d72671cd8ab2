/*
 * Turns Retrofit calls into result values instead of thrown exceptions: either the SDK Response
 * with Success or Error, or the legacy Response built from a body or an exception. Each execute
 * variant runs the call synchronously and passes the raw response to its converter, which checks
 * the body, then the error body, then fails. The plain-function overload needs its JvmName because
 * it would otherwise have the same JVM signature as the extension.
 */
package kz.dalbebex.network.data.extension

import java.io.IOException
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.network.exception.AbstractExceptionFactory
import retrofit2.Call
import kz.albevo.network.model.Response as LegacyResponse

fun <T : Any> Call<T>.executeSafely(exceptionFactory: AbstractExceptionFactory): Response<T, Exception> {
  return try {
    // execute() blocks the calling thread, and network IOExceptions and anything the exception
    // factory throws end up in the catch below.
    execute().asResponse(exceptionFactory)
  } catch (e: Exception) {
    Response.Error(e)
  }
}

/** The same, called as a plain function: `executeSafely(api.call(), exceptionFactory)`. */
@JvmName("executeSafelyCall")
fun <T : Any> executeSafely(call: Call<T>, exceptionFactory: AbstractExceptionFactory): Response<T, Exception> =
  call.executeSafely(exceptionFactory)

fun <T: Any> retrofit2.Response<T>.asResponse(exceptionFactory: AbstractExceptionFactory): Response<T, Exception> {
  if (body() != null) {
    return Response.Success(requireNotNull(body()))
  }

  if (errorBody() != null) {
    return Response.Error(exceptionFactory.createException(code(), requireNotNull(errorBody()).string()))
  }

  // A successful response with no body, such as 204, has neither a body nor an error body and ends
  // here.
  return Response.Error(
    IllegalStateException("Could not receive response")
  )
}

fun <T: Any> Call<T>.executeSafelyForLegacyResponse(exceptionFactory: AbstractExceptionFactory): LegacyResponse<T> {
  return try {
    execute().asLegacyResponse(exceptionFactory)
  } catch (e: Exception) {
    LegacyResponse(e)
  }
}

@Throws(IOException::class)
fun <T: Any> retrofit2.Response<T>.asLegacyResponse(exceptionFactory: AbstractExceptionFactory): LegacyResponse<T> {
  if (body() != null) {
    return LegacyResponse(requireNotNull(body()))
  }

  if (errorBody() != null) {
    return LegacyResponse(exceptionFactory.createException(code(), requireNotNull(errorBody()).string()))
  }

  return LegacyResponse(
    IllegalStateException("Could not receive response")
  )
}
