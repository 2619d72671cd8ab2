/*
 * Opens a web view for a link that carries a url or an encodedUrl query parameter, handing
 * WebRouter the whole link rather than the extracted value. Without either parameter, it logs a
 * warning and returns nothing.
 */
package kz.dalbebex.deeplink.parsers

import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.parser.ScreenDataUriParser
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.getQueryParameter
import kz.dalbebex.web.WebRouter

class WebViewParser(
    private val webRouter: WebRouter,
) : ScreenDataUriParser {

    override fun dispatchUri(uri: URI): List<ScreenData> {
        val url = uri.getQueryParameter("url")
        val encodedUrl = uri.getQueryParameter("encodedUrl")

        if (url.isNullOrBlank() && encodedUrl.isNullOrBlank()) {
            Logger.w(WEB_VIEW_TAG, "Deeplink not started, url and encodedUrl are empty: \"$uri\"")
            return emptyList()
        }

        return listOf(webRouter.createScreenData(uri.toString()))
    }
}
