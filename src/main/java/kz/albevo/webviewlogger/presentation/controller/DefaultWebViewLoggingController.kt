/*
 * Turns WebView callbacks into URL logs in the repository. The first request seen is held, along
 * with the page start time, any reported HTTP error code and the finish time. It is logged as one
 * entry when loading finishes, and the fields are then reset for the next page. Other requests
 * that arrive meanwhile are logged at once with only their URL and start time.
 */
package kz.albevo.webviewlogger.presentation.controller

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import kz.albevo.webviewlogger.domain.WebViewLogsRepository
import kz.albevo.webviewlogger.domain.WebViewUrlLog

internal class DefaultWebViewLoggingController(
    private val logsRepository: WebViewLogsRepository
) : WebViewLoggingController {

    /**
     * Long.MIN_VALUE stays here if loading finishes without a prior start.
     */
    private var requestStartTimeMillis: Long = Long.MIN_VALUE
    private var requestEndTimeMillis: Long = Long.MIN_VALUE
    private var responseCode: Int = CODE_SUCCESS
    private var request: WebResourceRequest? = null

    override fun onRequestInitiated(request: WebResourceRequest?) {
        // Only the first request is tracked until the page finishes; later ones are logged right away
        if (this.request == null) this.request = request
        else request?.url?.toString()?.let {
            val requestStartMillis = System.currentTimeMillis()
            logsRepository.addLog(
                WebViewUrlLog(
                    url = it,
                    startTimeMillis = requestStartMillis
                )
            )
        }
    }

    override fun handleHttpError(errorResponse: WebResourceResponse?) {
        // A missing response falls back to CODE_ERROR, which is 404.
        responseCode = errorResponse?.statusCode ?: CODE_ERROR
    }

    override fun onPageLoadingStarted() {
        requestStartTimeMillis = System.currentTimeMillis()
    }

    override fun onPageLoadingFinished() {
        requestEndTimeMillis = System.currentTimeMillis()
        logRequest()
        // Reset comes after logging; the times are not reset here but are overwritten by the next
        // start and finish.
        resetInfo()
    }

    private fun logRequest() {
        request?.let {
            logsRepository.addLog(
                WebViewUrlLog(
                    url = it.url.toString(),
                    headers = it.requestHeaders,
                    startTimeMillis = requestStartTimeMillis,
                    endTimeMillis = requestEndTimeMillis,
                    responseCode = responseCode
                )
            )
        }
    }

    private fun resetInfo() {
        responseCode = CODE_SUCCESS
        request = null
    }

}
