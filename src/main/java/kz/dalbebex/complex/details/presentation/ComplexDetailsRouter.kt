/*
 * Builds launch intents for ComplexDetailsWebActivity and turns a deep-link URI into ScreenData
 * for it. A full URL goes in under URL_KEY. A deep link is reduced to a complex alias plus the raw
 * query, and those entries are copied into the intent as extras by putAllFrom.
 */
package kz.dalbebex.complex.details.presentation

import android.content.Context
import android.content.Intent
import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.deeplink.utility.putAllFrom
import kz.albevo.sdk.util.extension.pathSegments

class ComplexDetailsRouter {

    /**
     * For callers that already hold the page address; the activity reads it from URL_KEY.
     */
    fun createIntent(context: Context, url: String): Intent {
        val intent = Intent(context, ComplexDetailsWebActivity::class.java)
        intent.putExtra(URL_KEY, url)
        return intent
    }

    /**
     * Every entry of screenData is copied into the intent, including the alias and query
     * parameters set by createScreenData.
     */
    fun createIntent(context: Context, screenData: ScreenData): Intent {
        val intent = Intent(context, ComplexDetailsWebActivity::class.java)
        intent.putAllFrom(screenData)
        return intent
    }

    /**
     * The query is stored as its whole decoded string, or empty when the URI has none, so the key
     * is always present.
     */
    fun createScreenData(uri: URI): ScreenData {
        return ScreenData(
            ScreenType.Activity(),
            "show",
            mapOf(
                COMPLEX_ALIAS_KEY to getComplexDetailData(uri),
                QUERY_PARAMETERS_KEY to (uri.query ?: "")
            )
        )
    }
    /**
     * With segments [a, b, c] the result is "b/c"; with [a, b] it is "b"; with [a] or none it is
     * empty.
     */
    private fun getComplexDetailData(uri: URI): String {
        val pathSegments = uri.pathSegments()
        // With three or more segments, the second and third are treated as region and complex; any
        // further segments are ignored.
        return if (pathSegments.size >= SEGMENTS_WITH_REGION_SIZE) {
            "${pathSegments[REGION_SEGMENT_POSITION]}/${pathSegments[COMPLEX_DETAIL_SEGMENT_POSITION_AFTER_REGION]}"
        } else {
            // getOrNull keeps a path with one segment or none from throwing.
            pathSegments.getOrNull(COMPLEX_DETAIL_SEGMENT_POSITION) ?: ""
        }
    }
}
