package kz.albevo.network.exception

import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException

/**
 * The server could not be reached: no network, unknown host, refused connection or timeout.
 * An IOException, so callers that declare IOException also cover it.
 *
 * @param errorCode one of [ErrorCodes], read back as [code]; tells a timeout apart from other
 * failures.
 * @param url the address of the request that failed, empty when no request was sent.
 */
class NoConnectionException(
    cause: Throwable?,
    errorCode: Int,
    val url: String
) : IOException("No connection: $url", cause) {

    val code: Int = errorCode

    constructor(cause: Throwable?, url: String) : this(cause, ErrorCodes.getErrorType(cause), url)

    object ErrorCodes {
        const val NO_CONNECTION = 0
        const val TIMEOUT = 1

        /**
         * A timeout is recognised by its type or, for OkHttp's call timeout, by its message.
         */
        @JvmStatic
        fun getErrorType(exception: Throwable?): Int = when {
            exception is SocketTimeoutException -> TIMEOUT
            exception is InterruptedIOException && exception.message == "timeout" -> TIMEOUT
            else -> NO_CONNECTION
        }
    }
}
