package kz.dalbebex.deeplink.parsers

import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.parser.ScreenDataUriParser
import kz.dalbebex.read.presentation.ReadRouter

class ContentParser : ScreenDataUriParser {
    override fun dispatchUri(uri: URI): List<ScreenData> {
        return listOf(ReadRouter().createScreenData(uri))
    }
}
