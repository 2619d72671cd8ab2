package kz.dalbebex.deeplink.parsers

import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.parser.ScreenDataUriParser
import kz.dalbebex.valuation.presentation.ValuationRouter

class ValuationParser : ScreenDataUriParser {
    override fun dispatchUri(uri: URI): List<ScreenData> {
        return listOf(ValuationRouter().createScreenData(uri))
    }
}
