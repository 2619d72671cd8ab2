/*
 * Models an outcome as either a Success carrying a result or an Error carrying a
 * ResponseException.
 */
package kz.albevo.payments.domain.models

import kotlin.ReplaceWith
import kz.albevo.payments.domain.errors.ResponseException

@Deprecated("Вместо него использовать kz.albevo.sdk.util.model.Response", ReplaceWith("Response", "kz.albevo.sdk.util.model.Response"))
sealed class Response<out T> {

    data class Success<out T>(val result: T) : Response<T>()

    /**
     * Typed Nothing so that, with covariant T, an Error fits any Response<T>.
     */
    data class Error(val exception: ResponseException) : Response<Nothing>()

}
