/*
 * Contract for a JavaScript bridge that takes JSON event strings and releases its resources on
 * destroy.
 */
package kz.dalbebex.valuation.presentation.callback

import android.webkit.JavascriptInterface

interface ValuationWebViewJsCallBack {
    @JavascriptInterface
    fun handleJavaScriptEvent(json: String): Boolean

    fun onDestroy()
}
