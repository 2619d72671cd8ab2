package kz.albevo.updatenotifier.data

/**
 * -1 marks that no status code was supplied.
 */
private const val DEFAULT_SERVER_STATUS_CODE = -1
private const val DEFAULT_API_ERROR_CODE = -1

/**An exception indicating that the https request is not success.
 * @param serverStatusCode status code from Response if it's fail data sources usually sending
 * message and status code in http request response body. For example HTTP 401 Unauthorized
 * @param apiErrorCode some data sources might providing more detailed status code by api rules
 * @param apiErrorText text message from server response to showing in UI layer for user
 * @param apiRawData response body data that has been provided by server as map
 * */
sealed class ResponseException(
    override val message: String? = null,
    override val cause: Throwable? = null,
    val serverStatusCode: Int = DEFAULT_SERVER_STATUS_CODE,
    val apiErrorCode: Int = DEFAULT_API_ERROR_CODE,
    val apiErrorText: String? = null,
    val apiRawData: Map<String, Any>? = null
) : Exception(message, cause) {
    /**
     * Prefers apiErrorText for UI display; falls back to the message when no API text is set.
     */
    override fun getLocalizedMessage(): String = apiErrorText ?: super.getLocalizedMessage()
}
