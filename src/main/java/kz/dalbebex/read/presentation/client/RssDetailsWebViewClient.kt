package kz.dalbebex.read.presentation.client

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kz.dalbebex.read.presentation.ProgressController

/**
 * Reports the article page's load progress to the controller. After an error of the page itself
 * the finish of that load is not reported as loaded.
 */
internal class RssDetailsWebViewClient(
    private val controller: ProgressController,
) : WebViewClient() {

    private var isLoadFailed = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        isLoadFailed = false
        controller.onPageLoadStarted()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (!isLoadFailed) {
            controller.onPageLoaded()
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) {
            isLoadFailed = true
            controller.onPageError()
        }
    }
}
