/*
 * Passes the route carried by a web page event to a deeplink listener for navigation. Events
 * without a route are dropped without any other effect.
 */
package kz.albevo.webview_utils.data

import kz.albevo.webview_utils.BaseJavaScriptEventDelegate
import kz.albevo.webview_utils.domain.DeeplinkEventListener
import kz.albevo.webview_utils.model.BaseJavaScriptEvent

import org.koin.core.component.KoinComponent

class WebViewDeeplinkJavaScriptDelegate(private val deeplinkEventListener: DeeplinkEventListener) :
  BaseJavaScriptEventDelegate, KoinComponent {

  override fun handleEvent(event: BaseJavaScriptEvent) {
    deeplinkEventListener.navigateToDeeplink(event.route ?: return)
  }
}
