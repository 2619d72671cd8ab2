/*
 * Moves values between Jackson trees, typed objects and two Response types: the legacy one holding
 * a result or an exception, and the sdk util one with Success and Error. Parse and conversion
 * failures come back as ServerResponseException inside a Response instead of being thrown.
 */
package kz.albevo.network.extension

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.Response

fun <T> Response<JsonNode>.convert(objectMapper: ObjectMapper, javaClass: Class<T>): Response<T> =
        if (isSuccess)
            Response(objectMapper.convertValue(result!!, javaClass))
        else
            Response(exception!!)

fun <T> ObjectMapper.convertStringValue(fromValue: String, toValueType: Class<T>): Response<T> = try {
    // The string is parsed to a tree first and then converted. Parse errors are wrapped, while any
    // other exception type is rethrown unchanged.
    this.convertValueSafely(this.readTree(fromValue), toValueType)
} catch (exception: Exception) {
    when (exception) {
        is IllegalStateException,
        is JsonProcessingException,
        is IOException -> Response(ServerResponseException(exception.localizedMessage, exception))
        else -> throw exception
    }
}

fun <T> ObjectMapper.convertValueSafely(fromValue: Any, toValueType: Class<T>): Response<T> {
    return try {
        Response(this.convertValue(fromValue, toValueType))
    } catch (e: IllegalArgumentException) {
        Response(ServerResponseException(e.message!!, e))
    }
}

fun <T> Response<T>.toNewResponse(): kz.albevo.sdk.util.model.Response<T, Exception> {
    // The exception is checked first, so a legacy Response holding both fields maps to Error.
    return if (exception != null) {
        kz.albevo.sdk.util.model.Response.Error(exception)
    } else {
        kz.albevo.sdk.util.model.Response.Success(result!!)
    }
}

fun <T> kz.albevo.sdk.util.model.Response<T, Exception>.toLegacyResponse(): Response<T> {
    return when (this) {
        is kz.albevo.sdk.util.model.Response.Success<T> -> {
            // A Success with a null result becomes a legacy Response holding a
            // NullPointerException, so the legacy form still carries either a value or an error.
            this.result?.let {
                Response(it)
            } ?: Response(NullPointerException())
        }
        is kz.albevo.sdk.util.model.Response.Error<Exception> -> {
            Response(this.error)
        }
    }
}

// region [Deprecated]
@Deprecated("Данный метод более не используется, так как {@link kz.albevo.network.model.Response} deprecated", ReplaceWith(""))
fun <T> Response<T>.unpack(onSuccess: (result: T) -> Unit, onFail: (exception: Exception) -> Unit = {}): Unit = when {
    // The result wins when both fields are set, and with neither set the call throws.
    result != null -> onSuccess(result)
    exception != null -> onFail(exception)
    else -> throw IllegalStateException("Response should contain either result or exception")
}
// endregion [Deprecated]
