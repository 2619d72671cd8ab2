/*
 * Contract mapping an optional HTTP status and message to ResponseException.
 */
package kz.dalbebex.network.exception

import kz.dalbebex.api.exception.ResponseException

interface AbstractExceptionFactory {
    fun createException(
        statusCode: Int? = null,
        message: String? = null
    ): ResponseException
}
