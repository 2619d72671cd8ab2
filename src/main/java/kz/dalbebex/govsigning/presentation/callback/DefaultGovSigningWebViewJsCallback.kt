/*
 * Bridges WebView JavaScript to the app. The JSON string a page passes is mapped into an event,
 * and the listener receives it only when mapping succeeds.
 */
package kz.dalbebex.govsigning.presentation.callback

import android.webkit.JavascriptInterface
import kz.dalbebex.govsigning.domain.mapper.GovSigningJsEventMapper
import kz.dalbebex.govsigning.presentation.listener.GovSigningJsEventListener

internal class DefaultGovSigningWebViewJsCallback(
    private val eventListener: GovSigningJsEventListener,
    private val govSigningJsEventMapper: GovSigningJsEventMapper
) : GovSigningWebViewJsCallback {

    /**
     * WebView runs this on its own bridge thread, not the main thread, so the listener is called
     * on that thread too.
     */
    @JavascriptInterface
    override fun handleJavaScriptEvent(json: String): Boolean {
        val event = govSigningJsEventMapper.getGovSigningJsEvent(json)
        // A null mapping result returns false to the page, so JavaScript can tell an unrecognized
        // payload from a delivered event.
        return if (event == null) {
            false
        } else {
            eventListener.onEventReceived(event)
            true
        }
    }
}
