/*
 * Contract for a WebView JavaScript bridge that receives JSON event strings.
 */
package kz.dalbebex.govsigning.presentation.callback

import android.webkit.JavascriptInterface

internal interface GovSigningWebViewJsCallback {
    @JavascriptInterface
    fun handleJavaScriptEvent(json: String): Boolean
}
