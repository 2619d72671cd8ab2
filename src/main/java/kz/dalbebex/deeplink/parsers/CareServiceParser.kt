/*
 * Opens the support screen for any link, building its ScreenData directly instead of through a
 * router.
 */
package kz.dalbebex.deeplink.parsers

import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.deeplink.parser.ScreenDataUriParser
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.dalbebex.main.presentation.navigation.MessagesBot

class CareServiceParser : ScreenDataUriParser {
    override fun dispatchUri(uri: URI): List<ScreenData> {
        return listOf(getScreenData(uri))
    }

    /**
     * The extras carry the raw link and a MessagesBot for support with a deeplink source, stored
     * under the key for the selected bottom tab.
     */
    private fun getScreenData(uri: URI): ScreenData {
        return ScreenData(
            ScreenType.Activity(),
            "support_screen",
            mapOf(
                "deep_link_uri" to uri.toString(),
                "selected_bottom_tab_key" to MessagesBot("support", MessageSource.Deeplink)
            )
        )
    }
}
