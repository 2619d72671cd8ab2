/*
 * Hands back the endpoint and both URL arrays exactly as the constructor received them; no copies
 * are made, so any later change to those arrays shows through here.
 */
package kz.albevo.webviewlogger.data

import kz.albevo.webviewlogger.domain.WebViewLoggingUrlsProvider

class DefaultWebViewLoggingUrlsProvider(
    private val httpEndpoint: String,
    private val availableUrls: Array<String>,
    private val elementsOfNonLoggableUrls: Array<String>,
) : WebViewLoggingUrlsProvider {

    override fun getAvailableUrls(): Array<String> = availableUrls

    override fun getElementsOfNonLoggableUrls(): Array<String> = elementsOfNonLoggableUrls

    override fun getWebViewEndpoint(): String = httpEndpoint
}
