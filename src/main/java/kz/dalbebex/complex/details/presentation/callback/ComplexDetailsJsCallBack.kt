/*
 * Contract for a bridge that web script calls with JSON event strings.
 */
package kz.dalbebex.complex.details.presentation.callback

import android.webkit.JavascriptInterface

interface ComplexDetailsJsCallBack {
    @JavascriptInterface
    fun handleJavaScriptEvent(json: String): Boolean

    fun onDestroy()
}
