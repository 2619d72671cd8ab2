/*
 * Parses a JSON string sent by page script into an AdvertServicesWebJsEvent and passes it to the
 * listener. It tells the script whether parsing succeeded.
 */
package kz.dalbebex.advert.services.webview.presentation

import android.webkit.JavascriptInterface
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.advert.services.webview.data.model.AdvertServicesWebJsEvent

class DefaultAdvertServicesWebJsCallback(
    private val objectMapper: ObjectMapper,
    private val eventListener: AdvertServicesWebJsEventListener,
) : AdvertServicesWebJsCallback {

    /**
     * Without the annotation, page script cannot call this method. WebView runs such calls on a
     * background thread, not the main thread.
     */
    @JavascriptInterface
    override fun handleJavaScriptEvent(json: String): Boolean {
        val jsEvent: AdvertServicesWebJsEvent? = objectMapper
            .readValueSafely(json, AdvertServicesWebJsEvent::class.java)

        // When nothing is parsed, the listener is not called and the script gets false.
        if (jsEvent == null) {
            return false
        }
        eventListener.onEventReceived(jsEvent)
        return true
    }
}
