/*
 * Contract with two calls, one to show a toolbar and one to hide it.
 */
package kz.albevo.webview_utils.presentation

interface ToolbarHandler {

    fun showToolbar()
    fun hideToolbar()
}
