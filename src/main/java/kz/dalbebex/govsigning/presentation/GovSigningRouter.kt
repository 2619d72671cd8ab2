/*
 * Builds the ways to open the signing screen: deeplink screen data keyed gov-signing with the URL
 * in its data map, or a direct intent with the URL as an extra.
 */
package kz.dalbebex.govsigning.presentation

import android.content.Context
import android.content.Intent
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.deeplink.utility.putAllFrom

/**
 * The activity reads its extra under the same literal, so both must change together.
 */
const val KEY_GOV_SIGNING_WEB_VIEW_URL = "gov_signing_web_view_url"

class GovSigningRouter {

    fun createScreenData(webViewUrl: String): ScreenData {
        return ScreenData(
            type = ScreenType.Activity(),
            key = "gov-signing",
            data = mapOf(KEY_GOV_SIGNING_WEB_VIEW_URL to webViewUrl)
        )
    }

    /**
     * putAllFrom fills the extras from screenData, so the URL arrives only if its data holds this
     * key.
     */
    fun createIntent(context: Context, screenData: ScreenData): Intent {
        return Intent(context, GovSigningActivity::class.java)
            .apply { putAllFrom(screenData) }
    }

    fun createIntent(context: Context, webViewUrl: String): Intent {
        return Intent(context, GovSigningActivity::class.java)
            .putExtra(KEY_GOV_SIGNING_WEB_VIEW_URL, webViewUrl)
    }
}
