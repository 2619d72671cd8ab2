/*
 * Groups network and server failures into one sealed exception hierarchy whose four subclasses
 * differ only by type. Each subclass sets just a message and an API error code. The status code,
 * error text and raw data always keep their defaults, because the constructor is private and no
 * subclass passes them.
 */
package kz.albevo.network.exception

private const val DEFAULT_API_ERROR_CODE = -1
private const val DEFAULT_SERVER_STATUS_CODE = -1


/**
 * Класс-обёртка для ошибок сети и сервера.
 * Для каждого типа ошибки есть свой подкласс.
 */
sealed class ResponseError private constructor(
    override val message: String? = null,
    override val cause: Throwable? = null,
    val serverStatusCode: Int = DEFAULT_SERVER_STATUS_CODE,
    val apiErrorCode: Int = DEFAULT_API_ERROR_CODE,
    val apiErrorText: String? = null,
    val apiRawData: Map<String, Any>? = null
) : Exception(message, cause) {

    class NoConnectionError(
        msg: String? = null,
        code: Int = DEFAULT_API_ERROR_CODE
    ) : ResponseError(message = msg, apiErrorCode = code)

    class AuthenticationError(
        msg: String? = null,
        code: Int = DEFAULT_API_ERROR_CODE
    ) : ResponseError(message = msg, apiErrorCode = code)

    class ServerResponseError(
        msg: String? = null,
        code: Int = DEFAULT_API_ERROR_CODE
    ) : ResponseError(message = msg, apiErrorCode = code)

    class NotFoundError(
        msg: String? = null,
        code: Int = DEFAULT_API_ERROR_CODE
    ) : ResponseError(message = msg, apiErrorCode = code)


    /**
     * Falls back from apiErrorText to the base message and then to an empty string, so the result
     * is never null.
     */
    override fun getLocalizedMessage(): String {
        return apiErrorText ?: super.getLocalizedMessage() ?: ""
    }
}
