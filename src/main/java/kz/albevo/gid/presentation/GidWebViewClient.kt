package kz.albevo.gid.presentation

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kz.albevo.gid.presentation.controller.GidWebViewController

/**
 * Reports the main page's load progress to [controller]: started, then either loaded or failed.
 * Errors of sub-resources (images, scripts) do not fail the page.
 */
internal class GidWebViewClient(
    private val controller: GidWebViewController
) : WebViewClient() {

    /**
     * Set when the main page fails, so the finish that follows an error is not reported as loaded.
     */
    private var hasPageError = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        hasPageError = false
        controller.onPageLoadStarted()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (!hasPageError) {
            controller.onPageLoaded()
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) {
            hasPageError = true
            controller.onPageError()
        }
    }
}
