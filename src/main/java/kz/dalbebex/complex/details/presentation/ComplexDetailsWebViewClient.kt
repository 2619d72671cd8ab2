/*
 * Reports page-load progress, failures and phone-link taps to a listener. onPageStarted clears
 * isError, error callbacks set it, and onPageFinished reads it to choose between success and
 * error. Both URL-loading overloads return true, so the WebView itself never follows a link; only
 * tel: links reach the listener.
 */
package kz.dalbebex.complex.details.presentation

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import kz.albevo.webviewlogger.presentation.client.LoggableWebViewClient

internal class ComplexDetailsWebViewClient(private val clientListener: ComplexDetailsWebViewClientListener) : LoggableWebViewClient() {

    /**
     * Only meaningful between onPageStarted and onPageFinished; each new page start resets it.
     */
    var isError: Boolean = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        clientListener.onLoadingStarted()
        // Reset after notifying the listener, so an error from a previous load cannot mark this
        // one failed.
        isError = false
    }

    /**
     * An error already sent from onReceivedError is reported here again as onLoadError.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (isError) {
            clientListener.onLoadError()
        } else {
            clientListener.onLoadSuccess()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        request?.url?.toString()?.let {
            if (it.startsWith(TEL_KEY)) {
                clientListener.onPhoneClicked(it)
            }
        }
        // Returning true for every URL keeps in-page navigation from happening, not just tel:
        // links.
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null && url.startsWith(TEL_KEY)) {
            clientListener.onPhoneClicked(url)
        }
        return true
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Failures of subresources such as images are ignored; only the main document marks the
        // load failed.
        if (request?.isForMainFrame == true) {
            clientListener.onLoadError()
            isError = true
        }
        super.onReceivedError(view, request, error)
    }

    /**
     * This older overload has no request to inspect, so every error counts as a failed page.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        clientListener.onLoadError()
        isError = true
        super.onReceivedError(view, errorCode, description, failingUrl)
    }
}
