/*
 * Entry point that page script calls with a JSON event. It returns whether the event was handled.
 */
package kz.dalbebex.advert.services.webview.presentation

import android.webkit.JavascriptInterface

interface AdvertServicesWebJsCallback {

    @JavascriptInterface
    fun handleJavaScriptEvent(json: String): Boolean
}
