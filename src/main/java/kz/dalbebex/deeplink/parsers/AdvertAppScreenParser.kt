/*
 * Routes advert links to one of three screens by the path segment that follows the advert marker:
 * creating an advert, showing one advert by id, or a short view. It serves both app-scheme and
 * website links, which place that marker differently. Any other segment, or no segment at all,
 * yields an empty list.
 */
package kz.dalbebex.deeplink.parsers

import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.parser.ScreenDataUriParser
import kz.albevo.sdk.util.extension.getQueryParameter
import kz.albevo.sdk.util.extension.pathSegments
import kz.dalbebex.advert.create.presentation.CreateAdvertRouter
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kz.dalbebex.cabinet.presentation.view.AdvertShortRouter
import kz.dalbebex.deeplink.domain.ADVERT_PATH
import kz.dalbebex.deeplink.utility.AdvertParser

class AdvertAppScreenParser(
    private val createAdvertRouter: CreateAdvertRouter
) : ScreenDataUriParser {

    override fun dispatchUri(uri: URI): List<ScreenData> {
        val segments = uri.pathSegments()
        // A website link keeps "a" in its path (/a/show/1); an app-scheme link has it as its host.
        val advertPathSegment = segments.getOrNull(segments.indexOf(ADVERT_PATH) + 1) ?: return emptyList()

        return when (advertPathSegment) {
            // A missing source query parameter is passed on as an empty string.
            PATH_NEW -> listOf(createAdvertRouter.createScreenData(uri.getQueryParameter("source").orEmpty()))
            // If AdvertParser finds no id, the result is an empty list rather than a details
            // screen.
            PATH_SHOW -> AdvertParser(uri).advertId?.let { advertId ->
                arrayListOf(AdvertDetailsRouter().createScreenData(advertId))
            } ?: arrayListOf()
            PATH_SHORT -> listOf(AdvertShortRouter().createScreenData(uri))
            else -> emptyList()
        }
    }
}
