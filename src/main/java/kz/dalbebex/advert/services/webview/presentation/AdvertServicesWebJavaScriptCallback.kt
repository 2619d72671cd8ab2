/*
 * JavaScript-exposed WebView hook taking a JSON string and returning a Boolean.
 */
package kz.dalbebex.advert.services.webview.presentation

import android.webkit.JavascriptInterface

interface AdvertServicesWebJavaScriptCallback {
  @JavascriptInterface
  fun handleJavaScriptEvent(json: String): Boolean
}
