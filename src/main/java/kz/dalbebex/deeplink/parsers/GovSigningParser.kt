/*
 * Starts the government signing flow for the link's url query parameter. When that parameter is
 * missing or blank, it logs a warning and returns no screen.
 */
package kz.dalbebex.deeplink.parsers

import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.parser.ScreenDataUriParser
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.getQueryParameter
import kz.dalbebex.govsigning.presentation.GovSigningRouter

class GovSigningParser(
    private val govSigningRouter: GovSigningRouter
) : ScreenDataUriParser {

    override fun dispatchUri(uri: URI): List<ScreenData> {
        val url = uri.getQueryParameter("url")

        // A value that is only whitespace counts as missing.
        if (url.isNullOrBlank()) {
            Logger.w(TAG, "Deeplink not started, webViewUrl is empty: \"$uri\"")
            return emptyList()
        }

        return listOf(govSigningRouter.createScreenData(url))
    }
}
