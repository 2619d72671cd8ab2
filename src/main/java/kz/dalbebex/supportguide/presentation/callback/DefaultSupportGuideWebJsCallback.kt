/*
 * Entry point that the page's JavaScript calls with a JSON string. The mapper decodes the string
 * and the listener receives the resulting event. Returns false, notifying no one, when the JSON
 * maps to no known event, and true otherwise.
 */
package kz.dalbebex.supportguide.presentation.callback

import android.webkit.JavascriptInterface
import kz.dalbebex.supportguide.presentation.mapper.SupportGuideJsEventMapper

class DefaultSupportGuideWebJsCallback(
    private val supportGuideJsEventMapper: SupportGuideJsEventMapper,
    private val supportGuideJsEventListener: SupportGuideJsEventListener
) : SupportGuideWebJsCallback {

    @JavascriptInterface
    override fun handleJavaScriptEvent(json: String): Boolean {
        val supportGuideJsEvent = supportGuideJsEventMapper.getSupportGuideJsEvent(json) ?: return false
        supportGuideJsEventListener.onReceive(supportGuideJsEvent)
        return true
    }
}
