/*
 * Serves as the object the page script calls: it parses the JSON string into
 * StatisticsWebViewJsData and passes the result to the callback.
 */
package kz.dalbebex.statistics

import android.webkit.JavascriptInterface
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.statistics.model.StatisticsWebViewJsData

class StatisticsWebViewJsObjectHandler(
    private val jsCallBack: AdvertStatisticsWebViewJsCallBack,
    private val objectMapper: ObjectMapper
) {

    @JavascriptInterface
    fun handleJavaScriptEvent(json: String) {
        // A null result from readValueSafely drops the event, and the callback is not called.
        val data = objectMapper.readValueSafely(json, StatisticsWebViewJsData::class.java) ?: return
        jsCallBack.handleJsEvent(data)
    }
}
