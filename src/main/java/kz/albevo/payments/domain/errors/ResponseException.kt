/*
 * Sealed base for payment errors, holding an optional server status code, API error code, error
 * text and raw data, with -1 marking an absent code.
 */
package kz.albevo.payments.domain.errors

private const val NO_STATUS_CODE = -1
private const val NO_ERROR_CODE = -1

sealed class ResponseException : Exception {
    var serverStatusCode: Int = NO_STATUS_CODE
    var apiErrorCode: Int = NO_ERROR_CODE
    var apiErrorText: String? = null
    var apiRawData: Map<String, Any>? = null

    private constructor(errorText: String) : this(errorText, null)

    @Suppress("UNCHECKED_CAST")
    private constructor(
        errorText: String,
        serverStatusCode: Int,
        apiErrorCode: Int,
        apiErrorText: String?,
        apiRawData: Map<*, *>?
    ) : this(errorText, null) {
        this.serverStatusCode = serverStatusCode
        this.apiErrorCode = apiErrorCode
        this.apiErrorText = apiErrorText
        this.apiRawData = apiRawData as Map<String, Any>?
    }

    /**
     * Sets only the API error code, so the status code stays -1 and the text and raw data stay
     * null.
     */
    protected constructor(errorText: String, apiErrorCode: Int) : this(
        errorText, NO_STATUS_CODE, apiErrorCode, null, null
    )

    protected constructor(errorText: String, cause: Throwable?): super(errorText, cause)

    override fun getLocalizedMessage(): String {
        // Returns the API error text when it is set, and otherwise the message passed to the
        // constructor.
        return apiErrorText ?: super.getLocalizedMessage()
    }
}
