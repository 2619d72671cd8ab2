/*
 * Builds the two ways into ValuationActivity: screen data for deep-link handling, and a direct
 * intent.
 */
package kz.dalbebex.valuation.presentation

import android.content.Context
import android.content.Intent
import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType

class ValuationRouter {

    /**
     * The URI is kept as a string, and "source" is set to "deeplink".
     */
    fun createScreenData(uri: URI): ScreenData =
        ScreenData(
            ScreenType.Activity(),
            "valuation",
            mapOf("deep_link_uri" to uri.toString(), "source" to "deeplink"),
        )

    fun createIntent(
        context: Context,
        source: String? = null,
    ): Intent = Intent(context, ValuationActivity::class.java).apply {
        // The extra is added only when source is non-null. Without it, the activity passes null to
        // its view model.
        source?.let { putExtra("source", it) }
    }
}
