/*
 * Commands for the WebView: load a URL with extra request headers, or go back.
 */
package kz.dalbebex.govsigning.presentation.model

sealed class GovSigningWebViewAction {

    data class LoadUrl(val url: String, val extraHeaders: Map<String, String>) : GovSigningWebViewAction()
    object GoBack : GovSigningWebViewAction()
}
