/*
 * Turns an exception into a pair of localized strings for showing an error on the map screen.
 */
package kz.dalbebex.search.results.map.presentation

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kz.albevo.network.exception.NoConnectionException
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R

class ErrorTextFactory(private val resourceManager: ResourceManager) {

    /**
     * Connectivity failures get the no-connection pair: the library's NoConnectionException,
     * unknown host, socket timeout and refused connection, matched by type so subclasses count
     * too. Every other exception gets the generic pair. In both pairs the first string is the
     * short notice and the second is the follow-up hint.
     */
    fun createErrorText(exception: Exception): Pair<String, String> {
        val isNoInternet = exception is NoConnectionException
                || exception is UnknownHostException
                || exception is SocketTimeoutException
                || exception is ConnectException
        return if (isNoInternet) {
            getNoInternetErrorText()
        } else {
            getDefaultErrorText()
        }
    }

    private fun getNoInternetErrorText(): Pair<String, String> {
        return Pair(resourceManager.getString(R.string.no_connection),
                resourceManager.getString(R.string.error_check_connection))
    }

    private fun getDefaultErrorText(): Pair<String, String> {
        return Pair(resourceManager.getString(R.string.error_occurred),
                resourceManager.getString(R.string.error_occurred_try_later)
        )
    }
}
