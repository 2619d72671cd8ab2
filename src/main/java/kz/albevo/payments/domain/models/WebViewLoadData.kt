/*
 * Pairs a URL to load in a web view with its request headers.
 */
package kz.albevo.payments.domain.models

data class WebViewLoadData(
    val url: String,
    val headers: Map<String, String>
)
