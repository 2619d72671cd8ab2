/*
 * Chooses between the complex search list and a single complex's details by the first path
 * segment, and passes the whole URI to the chosen router. Any other first segment, including an
 * empty path, yields no screen.
 */
package kz.dalbebex.deeplink.parsers

import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.parser.ScreenDataUriParser
import kz.albevo.sdk.util.extension.pathSegments
import kz.dalbebex.complex.details.presentation.ComplexDetailsRouter
import kz.dalbebex.complex.results.presentation.router.ComplexListRouter

class ComplexParser : ScreenDataUriParser {
    override fun dispatchUri(uri: URI): List<ScreenData> {
        val segments = uri.pathSegments()

        return when (segments.firstOrNull()) {
            PATH_SEGMENT_SEARCH -> listOf(ComplexListRouter().createScreenData(uri))
            PATH_SEGMENT_SHOW -> listOf(ComplexDetailsRouter().createScreenData(uri))
            else -> emptyList()
        }
    }
}
