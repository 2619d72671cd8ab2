/*
 * Turns JSON strings posted from a web page's JavaScript into typed events. Subclasses parse the
 * JSON. The event then goes to the first delegate whose map key equals its name; if none matches,
 * it goes to the subclass's own handler and then to the optional interceptor.
 */
package kz.albevo.webview_utils

import android.webkit.JavascriptInterface

import kz.albevo.webview_utils.model.BaseJavaScriptEvent

abstract class BaseJavaScriptEventHandler<T : BaseJavaScriptEvent>(
  private val delegatesMap: Map<String, BaseJavaScriptEventDelegate>,
) {

  abstract fun getBaseJavaScriptEvent(json: String): T?

  abstract fun handleJavaScriptEvent(event: T, json: String)

  open fun getInterceptor(): Interceptor<T>? = null

  interface Interceptor<T : BaseJavaScriptEvent> {

    fun intercept(event: T, json: String)
  }

  @JavascriptInterface
  fun handleJavaScriptEvent(json: String) {
    // JSON that the subclass cannot parse yields null and is dropped before any delegate sees it.
    val event = getBaseJavaScriptEvent(json) ?: return

    // A matching delegate consumes the event; otherwise it falls through to the handler and interceptor
    delegatesMap.forEach { (eventName, delegate) ->
      if (eventName == event.name) {
        delegate.handleEvent(event)
        // Returning here skips both the subclass handler and the interceptor.
        return
      }
    }

    handleJavaScriptEvent(event, json)
    getInterceptor()?.intercept(event, json)
  }
}
