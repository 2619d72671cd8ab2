/*
 * Turns a whole URI into a screen chain and reads its optional fallback URL.
 */
package kz.albevo.deeplink.parser

import java.net.URI
import kz.albevo.deeplink.model.ScreenData

interface ScreenChainUriParser {

    fun getFallback(uri: URI): String?

    fun dispatchUri(uri: URI): List<ScreenData>

}
