/*
 * Sealed family of API response failures whose subclasses choose which of the base constructors to
 * call. Fields left unset keep -1 or null. getLocalizedMessage prefers the API's error text over
 * the plain message.
 */
package kz.dalbebex.api.exception

sealed class ResponseException : Exception {

    /**
     * -1 means no HTTP status was supplied; only the five-argument constructor overwrites it.
     */
    var serverStatusCode: Int = -1
    var apiErrorCode: Int = -1
    var apiErrorText: String? = null
    /**
     * Filled only when a non-null map is passed; otherwise it stays null.
     */
    var apiRawData: Map<String, Any>? = null

    protected constructor(msg: String, t: Throwable?) : super(msg, t)

    protected constructor(msg: String) : this(msg, null)

    protected constructor(message: String, statusCode: Int, errorCode: Int, errorText: String?, data: Map<*, *>?) : this(message, null) {
        serverStatusCode = statusCode
        apiErrorCode = errorCode
        apiErrorText = errorText

        if (data != null) {
            // The cast is unchecked, so entries are stored as given.
            this.apiRawData = data as Map<String, Any>
        }
    }

    /**
     * Stores only the error code; status stays -1, and text and data stay null.
     */
    protected constructor(message: String, errorCode: Int) : this(message, -1, errorCode, null, null)

    /**
     * For example, errorText "Bad token" yields "Bad token"; if it is null, the message passed to
     * the constructor is used.
     */
    override fun getLocalizedMessage(): String {
        return apiErrorText ?: super.getLocalizedMessage()
    }

    class AuthenticationException : ResponseException {
        internal constructor(message: String, statusCode: Int, errorCode: Int, errorText: String?, data: Map<*, *>?) : super(message, statusCode, errorCode, errorText, data)

        constructor(message: String) : this(message, -1, -1, null, null)
    }

    class NotFoundException : ResponseException {
        internal constructor(message: String, statusCode: Int, errorCode: Int, errorText: String?, data: Map<*, *>?) : super(message, statusCode, errorCode, errorText, data)

        constructor(message: String) : this(message, -1, -1, null, null)
    }

    class ServerResponseException : ResponseException {
        /**
         * Default values let internal callers supply only the fields they have.
         */
        internal constructor(message: String, statusCode: Int = -1, errorCode: Int = -1, errorText: String? = null, data: Map<*, *>? = null) : super(message, statusCode, errorCode, errorText, data)

        constructor(message: String) : this(message, -1, -1, null, null)

        constructor(message: String, errorCode: Int) : this(message, -1, errorCode, null, null)
    }

    /**
     * Only the message is set; both codes stay -1.
     */
    class NoConnectionException(message: String) : ResponseException(message)

    class IncorrectUserTypeException(message: String) : ResponseException(message)
}
