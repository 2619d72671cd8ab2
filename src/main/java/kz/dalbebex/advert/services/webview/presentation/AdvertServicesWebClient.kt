package kz.dalbebex.advert.services.webview.presentation

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import kz.albevo.webviewlogger.presentation.client.LoggableWebViewClient

/**
 * Web client of the advert services page: reports the page's start, failure and completion to
 * [callback]. Only a failure of the main frame counts; a page whose main frame failed is reported
 * as failed, not as loaded, when it finishes.
 */
class AdvertServicesWebClient(
    private val callback: AdvertServicesWebClientCallback
) : LoggableWebViewClient() {

    private var isError = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        isError = false
        callback.onPageLoadStarted()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) {
            isError = true
            callback.onPageLoadFailed()
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (!isError) {
            callback.onPageLoaded()
        }
    }
}
