/*
 * Callbacks a WebView client reports into, so that request, error and page-load events can be
 * logged.
 */
package kz.albevo.webviewlogger.presentation.controller

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

interface WebViewLoggingController {
    fun onRequestInitiated(request: WebResourceRequest?)
    fun handleHttpError(errorResponse: WebResourceResponse?)
    fun onPageLoadingStarted()
    fun onPageLoadingFinished()
}
