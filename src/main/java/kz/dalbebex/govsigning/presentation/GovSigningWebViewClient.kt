package kz.dalbebex.govsigning.presentation

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Reports page load progress of the signing page to [callback]; a load with an error is reported
 * as failed and not as loaded.
 */
class GovSigningWebViewClient(
    private val callback: GovSigningWebViewClientCallback
) : WebViewClient() {

    private var hasLoadError = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        hasLoadError = false
        callback.onPageLoadStarted()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Only the main page failing counts; a failed image or script leaves the page usable.
        if (request?.isForMainFrame == true) {
            hasLoadError = true
            callback.onPageLoadFailed()
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (!hasLoadError) {
            callback.onPageLoaded()
        }
    }
}
