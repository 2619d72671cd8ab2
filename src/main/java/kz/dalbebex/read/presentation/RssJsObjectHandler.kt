/*
 * Receives JSON strings from page JavaScript, parses them into RssJsData and forwards each result
 * to the callback; when parsing gives null, nothing is forwarded.
 */
package kz.dalbebex.read.presentation

import android.webkit.JavascriptInterface
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.read.data.RssJsData
import kz.dalbebex.read.presentation.callback.RssJsCallback

internal class RssJsObjectHandler(
    private val jsCallback: RssJsCallback,
    private val objectMapper: ObjectMapper,
) {

    @JavascriptInterface
    fun handleJavaScriptEvent(json: String) {
        objectMapper.readValueSafely(json, RssJsData::class.java)?.let { jsData ->
            jsCallback.handleJsEvent(jsData)
        }
    }
}
