/*
 * Commands for the WebView: load a URL with extra request headers, or go back.
 */
package kz.dalbebex.read.presentation.model

sealed class ReadWebViewAction {

    data class LoadUrl(val url: String, val extraHeaders: Map<String, String>) : ReadWebViewAction()

    object GoBack : ReadWebViewAction()
}
