/*
 * Maps a JavaScript event's name to a toolbar call: HIDE_TOOLBAR hides the toolbar and
 * SHOW_TOOLBAR shows it.
 */
package kz.albevo.webview_utils.presentation.jsdelegates

import kz.albevo.webview_utils.BaseJavaScriptEventDelegate
import kz.albevo.webview_utils.model.BaseJavaScriptEvent
import kz.albevo.webview_utils.presentation.ToolbarHandler

class ToolbarHandlerJavaScriptDelegate(private val toolbarHandler: ToolbarHandler) :
    BaseJavaScriptEventDelegate {
    override fun handleEvent(event: BaseJavaScriptEvent) {
        // Events with no name are dropped, and unknown names fall through the when without doing
        // anything.
        val name = event.name ?: return
        when (name) {
            HIDE_TOOLBAR -> toolbarHandler.hideToolbar()
            SHOW_TOOLBAR -> toolbarHandler.showToolbar()
        }
    }
}
