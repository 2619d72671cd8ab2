/*
 * Sealed set of web view commands: load a URL with headers, open pay details, dial a phone, or
 * retry.
 */
package kz.albevo.paymentbill.presentation.model

sealed class WebViewAction {
    data class Load(val url: String, val extraHeaders: Map<String, String>) : WebViewAction()
    data class NavigateToPayDetails(val title: String, val payDetailsLink: String) : WebViewAction()
    data class OpenDialer(val phone: String) : WebViewAction()
    object Retry : WebViewAction()
}
