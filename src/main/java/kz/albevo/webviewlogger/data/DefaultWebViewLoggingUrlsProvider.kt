package kz.albevo.webviewlogger.data

import kz.albevo.webviewlogger.domain.WebViewLoggingUrlsProvider

/**
 * Holds the values passed at construction and exposes them unchanged.
 */
class DefaultWebViewLoggingUrlsProvider(
    override val webViewEndpoint: String,
    override val availableUrls: Array<String>,
    override val elementsOfNonLoggableUrls: Array<String>,
) : WebViewLoggingUrlsProvider
