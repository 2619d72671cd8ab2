/*
 * Bridge object that page scripts call with a JSON string: the string is parsed into GidJsData and
 * handed to the callback, and input for which readValueSafely returns null is dropped without
 * notice.
 */
package kz.albevo.gid.presentation

import android.webkit.JavascriptInterface
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.gid.data.model.GidJsData
import kz.albevo.gid.presentation.callback.GidJsCallback
import kz.albevo.sdk.util.objectmapper.readValueSafely

internal class GidJsObjectHandler(
    private val gidJsCallback: GidJsCallback,
    private val objectMapper: ObjectMapper
) {

    @JavascriptInterface
    fun handleJavaScriptEvent(json: String) {
        val receiptData = objectMapper.readValueSafely(json, GidJsData::class.java) ?: return
        gidJsCallback.handleJsEvent(receiptData)
    }
}
