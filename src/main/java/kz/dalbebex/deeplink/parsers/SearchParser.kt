/*
 * Opens the secondary search screen for any link it receives, putting the raw link in the extras
 * so that screen receives the full path and query.
 */
package kz.dalbebex.deeplink.parsers

import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.deeplink.parser.ScreenDataUriParser

class SearchParser : ScreenDataUriParser {
    override fun dispatchUri(uri: URI): List<ScreenData> {
        return listOf(createScreenData(uri))
    }

    private fun createScreenData(uri: URI): ScreenData {
        return ScreenData(
            ScreenType.Activity(),
            "secondary_search",
            mapOf(
                "deep_link_uri" to uri.toString()
            )
        )
    }
}
