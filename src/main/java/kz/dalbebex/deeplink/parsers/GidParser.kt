/*
 * Opens the guide reader. It uses the url query parameter when that points to the same scheme,
 * host and port as the web-view base, and otherwise the default guide page under that base.
 */
package kz.dalbebex.deeplink.parsers

import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.parser.ScreenDataUriParser
import kz.albevo.sdk.util.extension.getQueryParameter
import kz.dalbebex.read.presentation.ReadRouter
import kz.dalbebex.web.WebRouter

class GidParser(
    private val webRouter: WebRouter
) : ScreenDataUriParser {

    override fun dispatchUri(uri: URI): List<ScreenData> {
        val url = uri.getQueryParameter("url")?.takeIf { isTrustedUrl(it) }
            ?: (webRouter.webViewUrl + "/webview/content/guide")
        return listOf(ReadRouter().createGidScreenData(url, "guide"))
    }

    private fun isTrustedUrl(url: String): Boolean {
        // If the base does not parse as a URI, every candidate is rejected and the default page is
        // used.
        val trusted = runCatching { URI(webRouter.webViewUrl) }.getOrNull() ?: return false
        val candidate = runCatching { URI(url) }.getOrNull() ?: return false
        return candidate.host != null &&
            candidate.host.equals(trusted.host, ignoreCase = true) &&
            candidate.scheme.equals(trusted.scheme, ignoreCase = true) &&
            candidate.port == trusted.port
    }
}
