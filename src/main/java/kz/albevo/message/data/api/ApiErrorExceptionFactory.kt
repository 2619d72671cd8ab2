/*
 * Maps an HTTP status code and an optional message to an Exception.
 */
package kz.albevo.message.data.api

interface ApiErrorExceptionFactory {
    fun createException(httpStatusCode: Int, message: String? = null): Exception
}
