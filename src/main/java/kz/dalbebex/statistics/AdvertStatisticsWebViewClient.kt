package kz.dalbebex.statistics

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Forwards the page lifecycle of the statistics web view to its callback.
 */
class AdvertStatisticsWebViewClient(
    private val callback: AdvertStatisticsWebClientCallback
) : WebViewClient() {

    /**
     * Set by a main-frame error so the finish that follows it does not report the page as loaded.
     */
    private var isError = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        isError = false
        callback.onPageStarted()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (!isError) callback.onPageFinished()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Failures of images or scripts leave the page usable; only the page itself counts.
        if (request?.isForMainFrame == true) {
            isError = true
            callback.onReceivedError()
        }
    }
}
