/*
 * Receives a parsed web page event routed to it by event name.
 */
package kz.albevo.webview_utils

import kz.albevo.webview_utils.model.BaseJavaScriptEvent

interface BaseJavaScriptEventDelegate {

  fun handleEvent(event: BaseJavaScriptEvent)
}
