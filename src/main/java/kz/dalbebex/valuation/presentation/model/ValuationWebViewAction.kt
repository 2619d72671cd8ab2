/*
 * Closed set of WebView commands: load a URL with extra request headers, or go back.
 */
package kz.dalbebex.valuation.presentation.model

sealed class ValuationWebViewAction {
    data class LoadUrl(
        val url: String,
        val extraHeaders: Map<String, String>
    ) : ValuationWebViewAction()

    object GoBack : ValuationWebViewAction()
}
