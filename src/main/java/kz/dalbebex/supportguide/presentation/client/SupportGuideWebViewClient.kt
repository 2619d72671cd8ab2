package kz.dalbebex.supportguide.presentation.client

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Reports the page load lifecycle of the support guide to [listener]. A page that failed to load
 * stays failed when its finish is reported afterwards.
 */
class SupportGuideWebViewClient(
    private val listener: SupportGuideWebViewClientListener
) : WebViewClient() {

    private var isLoadFailed = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        isLoadFailed = false
        listener.onPageLoadStarted()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (!isLoadFailed) {
            listener.onPageLoadSucceeded()
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Only the page itself counts; a failed image or script leaves the page usable.
        if (request?.isForMainFrame == true) {
            isLoadFailed = true
            listener.onPageLoadFailed()
        }
    }
}
