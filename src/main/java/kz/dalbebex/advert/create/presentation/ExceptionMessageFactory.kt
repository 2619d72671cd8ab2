/*
 * Maps a failure to user-facing text. Unknown-host and socket-timeout errors give the
 * no-connection string. Upload failures get their message from the error provider, and any other
 * throwable gives the generic unknown-error string.
 */
package kz.dalbebex.advert.create.presentation

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.create.data.UploadAdvertException
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertErrorProvider

class ExceptionMessageFactory(
    private val createAdvertErrorProvider: CreateAdvertErrorProvider,
    private val resourceManager: ResourceManager,
) {

    fun createMessageFrom(exception: Throwable): String = when (exception) {
        is UnknownHostException,
        is SocketTimeoutException -> {
            resourceManager.getString(R.string.no_connection)
        }
        is UploadAdvertException -> {
            createAdvertErrorProvider.getErrorMessage(exception)
        }
        else -> {
            resourceManager.getString(R.string.unknown_error)
        }
    }
}
