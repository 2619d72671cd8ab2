/*
 * Sends every main link to the launcher screen, ignoring the URI, and always returns exactly one
 * screen.
 */
package kz.dalbebex.deeplink.parsers

import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.parser.ScreenDataUriParser
import kz.dalbebex.launcher.LauncherRouter

class MainAppScreenParser : ScreenDataUriParser {
    override fun dispatchUri(uri: URI):ArrayList<ScreenData> {
        return arrayListOf(LauncherRouter().createScreenData())
    }
}
