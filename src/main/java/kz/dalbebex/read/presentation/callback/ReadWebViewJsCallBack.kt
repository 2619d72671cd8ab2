/*
 * Bridge exposed to page JavaScript that takes JSON event strings; onDestroy releases its work.
 */
package kz.dalbebex.read.presentation.callback

import android.webkit.JavascriptInterface

interface ReadWebViewJsCallBack {

    @JavascriptInterface
    fun handleJavaScriptEvent(json: String): Boolean

    fun onDestroy()

}
