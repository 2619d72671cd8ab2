/*
 * Hands callers two arrays of URL strings and a single endpoint string.
 */
package kz.albevo.webviewlogger.domain

interface WebViewLoggingUrlsProvider {
    fun getAvailableUrls(): Array<String>
    fun getElementsOfNonLoggableUrls(): Array<String>
    fun getWebViewEndpoint(): String
}
