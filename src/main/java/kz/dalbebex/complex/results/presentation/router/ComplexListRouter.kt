/*
 * Builds the complex list screen in two ways: as a fragment that carries a similar-complexes flag,
 * or as deep link screen data for the "search" activity. For a deep link, the raw query string is
 * kept as it is and a region alias from the path is appended. The alias is joined by an encoded
 * ampersand only when a query already exists.
 */
package kz.dalbebex.complex.results.presentation.router

import android.os.Bundle
import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.sdk.util.extension.pathSegments
import kz.dalbebex.complex.results.presentation.view.ComplexListFragment
import kz.dalbebex.ui.fragment.BaseDalbebexFragment

private const val EMPTY_REGION_PARAMETER_VALUE = ""
/**
 * The key includes the equals sign, so the region value can be appended directly.
 */
private const val REGION_ALIAS_PARAMETER_KEY = "regionAlias="

private const val REGION_SEGMENT_POSITION = 1
private const val SEGMENTS_WITH_REGION_SIZE = 2

/**
 * This is a percent-encoded ampersand, because the joined string stays in raw, encoded form.
 */
const val QUERY_PARAMETERS_DELIMITER = "%26"

const val IS_FROM_SIMILAR_COMPLEXES_KEY = "isFromSimilarComplexes"

const val COMPLEX_SEARCH_QUERY_PARAMETERS = "complex_search_query_parameters"

class ComplexListRouter {

    fun createFragment(isFromSimilarComplexes: Boolean = false): BaseDalbebexFragment {
        val fragment = ComplexListFragment()

        val arguments = Bundle()
        arguments.putBoolean(IS_FROM_SIMILAR_COMPLEXES_KEY, isFromSimilarComplexes)
        fragment.arguments = arguments

        return fragment
    }

    fun createScreenData(uri: URI): ScreenData {
        return ScreenData(ScreenType.Activity(), "search", mapOf(
            COMPLEX_SEARCH_QUERY_PARAMETERS to prepareQuery(uri),
            "deep_link_uri" to uri.toString()
        ))
    }

    private fun prepareQuery(uriWithQuery: URI): String {
        // A URI without a query gives an empty string here rather than null.
        val queryValue: String = uriWithQuery.rawQuery ?: ""
        return ("$queryValue${getRegionParameter(uriWithQuery)}")
    }

    // Region alias is taken from the second path segment of the deep link
    private fun getRegionParameter(uri: URI): String {
        if (!isRegionExistsInPath(uri)) return EMPTY_REGION_PARAMETER_VALUE

        // Index 1 exists because the size check above requires at least two segments.
        val regionValue: String = uri.pathSegments()[REGION_SEGMENT_POSITION]

        if (regionValue.isEmpty()) {
            return EMPTY_REGION_PARAMETER_VALUE
        }

        // Example: raw query "rooms=2" and region "abc" give "%26regionAlias=abc", so prepareQuery
        // returns "rooms=2%26regionAlias=abc". With no query, it returns "regionAlias=abc".
        return if (uriContainsOnlyRegion(uri)) {
            "$REGION_ALIAS_PARAMETER_KEY$regionValue"
        } else {
            "$QUERY_PARAMETERS_DELIMITER$REGION_ALIAS_PARAMETER_KEY$regionValue"
        }
    }

    private fun uriContainsOnlyRegion(uriWithQuery: URI): Boolean {
        return uriWithQuery.rawQuery.isNullOrEmpty()
    }

    private fun isRegionExistsInPath(uri: URI): Boolean {
        return uri.pathSegments().size >= SEGMENTS_WITH_REGION_SIZE
    }

}
