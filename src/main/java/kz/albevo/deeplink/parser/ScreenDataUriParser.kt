/*
 * Parser for one path segment that returns the screens this segment adds. It receives the whole
 * URI, so it can also read other segments or query parameters.
 */
package kz.albevo.deeplink.parser

import java.net.URI
import kz.albevo.deeplink.model.ScreenData

interface ScreenDataUriParser {

    fun dispatchUri(uri: URI): List<ScreenData>

}
