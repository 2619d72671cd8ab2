package kz.albevo.message.data

import androidx.annotation.StringRes
import kz.albevo.message.R
import kz.albevo.network.exception.NoConnectionException

/**
 * Text to show for the error code of a failed connection to the message server.
 */
object TorvilioSdkCodesHandler {

    @JvmStatic
    @StringRes
    fun getErrorCodeMessage(code: Int): Int = when (code) {
        NoConnectionException.ErrorCodes.NO_CONNECTION -> R.string.no_connection
        NoConnectionException.ErrorCodes.TIMEOUT -> R.string.connection_time_out
        else -> R.string.unknown_error
    }
}
