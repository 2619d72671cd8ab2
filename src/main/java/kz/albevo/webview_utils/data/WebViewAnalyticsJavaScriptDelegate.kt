/*
 * Forwards web page events to the analytics facade, which Koin supplies lazily on first use.
 * Events without an analytics name are ignored, and the event's parameter list is sent unchanged.
 */
package kz.albevo.webview_utils.data

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.webview_utils.BaseJavaScriptEventDelegate
import kz.albevo.webview_utils.model.BaseJavaScriptEvent

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class WebViewAnalyticsJavaScriptDelegate : BaseJavaScriptEventDelegate, KoinComponent {

  protected val analyticsFacade: AnalyticsFacade by inject()

  override fun handleEvent(event: BaseJavaScriptEvent) {
    val eventName = event.analyticsEventName ?: return
    val eventParams = event.analyticsEventList

    analyticsFacade.sendEvent(eventName, eventParams)
  }
}
