/*
 * Turns WebView page callbacks into listener calls and decides which link navigations stay inside
 * the WebView. Once an error is reported, the shouldSkipHandlingResult flag mutes the page-start
 * and success callbacks until onPageFinished clears it. A failed load therefore reports only
 * failure. Phone links go to onPhoneClicked, and dalbebex.kz links, including its subdomains, are
 * left to the base client. Any other link with a host goes to onUrlOverride.
 */
package kz.dalbebex.read.presentation.client

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import kz.albevo.webviewlogger.presentation.client.LoggableWebViewClient
import kz.dalbebex.read.presentation.callback.ReadWebViewClientListener
import kz.dalbebex.utils.toStringOrEmpty

private const val TEL_KEY = "tel:"

class ReadWebViewClient(
    private val clientListener: ReadWebViewClientListener
) : LoggableWebViewClient() {

    // Set after an error so that the following page callbacks don't report a successful load
    private var shouldSkipHandlingResult: Boolean = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (shouldSkipHandlingResult) return
        clientListener.onPageLoadStarted()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        shouldSkipHandlingResult = true
        clientListener.onPageLoadFailed()
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        shouldSkipHandlingResult = true
        clientListener.onPageLoadFailed()
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // Only main-frame HTTP errors count, so a failing subresource is ignored. A null request
        // is not equal to false, so it still counts as a failure.
        if (request?.isForMainFrame == false) return
        shouldSkipHandlingResult = true
        clientListener.onPageLoadFailed()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (shouldSkipHandlingResult.not()) {
            clientListener.onPageLoaded()
        }
        // The flag is reset here so the next load reports normally. For example, an error followed
        // by a finish gives only onPageLoadFailed, and the next load's start and finish are both
        // reported.
        shouldSkipHandlingResult = false
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val linkUrl = request?.url.toStringOrEmpty()
        // Returning true keeps the WebView from loading the tel: link, and the listener receives
        // the full link, scheme included.
        if (linkUrl.startsWith(TEL_KEY)) {
            clientListener.onPhoneClicked(linkUrl)
            return true
        }
        // A URI without a host is swallowed: true is returned and no listener is told.
        val host = request?.url?.host ?: return true
        return when {
            // Example: "dalbebex.kz" and "m.dalbebex.kz" match, but "evilkrisha.kz" does not, because
            // the suffix includes the dot.
            isDalbebexHost(host) -> {
                super.shouldOverrideUrlLoading(view, request)
            }

            else -> {
                // Returning true keeps the WebView on its current page while the listener handles
                // the outside link.
                clientListener.onUrlOverride(linkUrl)
                true
            }
        }
    }

    /**
     * Plain String comparison, so an upper-case host does not match and falls to onUrlOverride.
     */
    private fun isDalbebexHost(host: String) =
        host == "dalbebex.kz" || host.endsWith(".dalbebex.kz")

}
