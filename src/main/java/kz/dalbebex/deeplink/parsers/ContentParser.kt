package kz.dalbebex.deeplink.parsers

import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.parser.ScreenDataUriParser
import kz.dalbebex.read.presentation.READ_URL
import kz.dalbebex.read.presentation.ReadRouter
import kz.dalbebex.web.WebRouter

class ContentParser(
    private val webRouter: WebRouter
) : ScreenDataUriParser {
    override fun dispatchUri(uri: URI): List<ScreenData> {
        // The link names a page under the web-view endpoint: krishakzapp://content is the news page.
        val url = webRouter.webViewUrl + READ_URL + uri.rawPath.orEmpty() + uri.rawQuery?.let { "?$it" }.orEmpty()
        return listOf(ReadRouter().createScreenData(URI(url)))
    }
}
