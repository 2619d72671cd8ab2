/*
 * Reports a WebView's traffic to a WebViewLoggingController without changing how pages load. A
 * request is reported only if its URL starts with one of the provider's available URLs or its
 * endpoint and contains none of the non-loggable parts. HTTP errors and page start and finish are
 * reported for every page. Both collaborators are resolved lazily through Koin, so Koin must be
 * started before the first callback.
 */
package kz.albevo.webviewlogger.presentation.client

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import kz.albevo.sdk.util.extension.containsAnyOf
import kz.albevo.sdk.util.extension.startsWithAnyOf
import kz.albevo.webviewlogger.domain.WebViewLoggingUrlsProvider
import kz.albevo.webviewlogger.presentation.controller.WebViewLoggingController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class LoggableWebViewClient :
    WebViewClient(),
    KoinComponent {

    private val loggingController: WebViewLoggingController by inject()
    private val webViewUrlsProvider: WebViewLoggingUrlsProvider by inject()

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // A null request or URL counts as not loggable. Both branches return the default response,
        // so the filter only decides whether the controller hears of the request.
        if (!request?.url.shouldLog()) {
            return super.shouldInterceptRequest(view, request)
        }
        loggingController.onRequestInitiated(request)
        return super.shouldInterceptRequest(view, request)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // No URL filter applies here, unlike request logging, and a null errorResponse is passed
        // on as it is.
        loggingController.handleHttpError(errorResponse)
    }

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?
    ) {
        super.onPageStarted(view, url, favicon)
        loggingController.onPageLoadingStarted()
    }

    override fun onPageFinished(
        view: WebView?,
        url: String?
    ) {
        super.onPageFinished(view, url)
        loggingController.onPageLoadingFinished()
    }

    // Logs only known URLs that contain none of the excluded parts
    private fun Uri?.shouldLog() = this?.run {
        val urlString = toString()
        urlString.isAvailableUrl() && !urlString
            .containsAnyOf(*webViewUrlsProvider.getElementsOfNonLoggableUrls())
    } ?: false

    /**
     * The endpoint is matched as one more prefix next to the available URLs, and both are read
     * from the provider on every call.
     */
    private fun String.isAvailableUrl() = startsWithAnyOf(
        *webViewUrlsProvider.getAvailableUrls(),
        webViewUrlsProvider.getWebViewEndpoint()
    )
}
