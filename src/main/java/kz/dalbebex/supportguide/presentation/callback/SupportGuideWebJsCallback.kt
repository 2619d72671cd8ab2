/*
 * Contract for the object exposed to page JavaScript; only methods annotated @JavascriptInterface
 * are callable from the page.
 */
package kz.dalbebex.supportguide.presentation.callback

import android.webkit.JavascriptInterface

interface SupportGuideWebJsCallback {

    @JavascriptInterface
    @Suppress("unused")
    fun handleJavaScriptEvent(json: String): Boolean
}
