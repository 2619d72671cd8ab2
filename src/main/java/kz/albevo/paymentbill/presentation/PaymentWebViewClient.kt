package kz.albevo.paymentbill.presentation

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kz.albevo.paymentbill.presentation.controller.PaymentBillWebViewController

/**
 * Links with this scheme are phone numbers to hand to the dialer, not pages to load.
 */
private const val PHONE_URL_START_PREFIX = "tel:"

/**
 * Reports the payment bill page's load progress and errors to [webViewController], and hands
 * "tel:" links to it as call events instead of loading them.
 */
class PaymentWebViewClient(
    private val webViewController: PaymentBillWebViewController
) : WebViewClient() {

    /**
     * Set when the main frame fails, so the page finishing afterwards does not hide the error.
     */
    private var hasPageError = false

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        if (url.startsWith(PHONE_URL_START_PREFIX)) {
            webViewController.onCallEvent(url)
            return true
        }
        return false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        hasPageError = false
        webViewController.onPageLoadStarted()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (!hasPageError) {
            webViewController.onPageLoaded()
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) {
            hasPageError = true
            webViewController.onPageError()
        }
    }
}
