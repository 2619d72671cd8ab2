package kz.dalbebex.post.presentation.gov_check_service.presentation.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Reports the loading of the government check page to [callback]. A failed main frame is
 * reported once, and the page finishing after it does not report it as loaded.
 */
internal class PostAdvertGovServiceWebClient(
    private val callback: PostAdvertGovServiceWebClientCallback
) : WebViewClient() {

    private var hasPageError = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        hasPageError = false
        callback.onPageLoadStarted()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (!hasPageError) {
            callback.onPageLoaded()
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) {
            hasPageError = true
            callback.onPageLoadFailed()
        }
    }
}
