/*
 * Opens the settings screen for every link, passing the link as a string to the injected
 * SettingsRouter, which builds the screen data.
 */
package kz.dalbebex.deeplink.parsers

import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.parser.ScreenDataUriParser
import kz.dalbebex.settings.presentation.SettingsRouter

class SettingsScreenParser(
    private val settingsRouter: SettingsRouter
) : ScreenDataUriParser {

    override fun dispatchUri(uri: URI): List<ScreenData> {
        return arrayListOf(
            settingsRouter.createScreenData(uri.toString())
        )
    }
}
