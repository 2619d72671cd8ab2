/*
 * Exception that carries a message and an API error code, defaulting to -1.
 */
package kz.albevo.message.data.api

data class DuplicateMessageException(
    val msg: String,
    val apiErrorCode: Int = DEFAULT_API_ERROR_CODE
) : Exception(msg)
