package kz.dalbebex.accountverification.form

import android.content.Context
import android.content.Intent
import android.net.Uri
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.dalbebex.R
import kz.dalbebex.web.WebActivity

private const val SCREEN_NAME = "account_verification_form"
private const val IDENTIFICATION_URL = "https://realty.example/identification"

/**
 * Opens the account verification (identification) form, which the site serves, in the in-app web
 * screen. The source screen goes along as the "source" query parameter.
 */
object AccountVerificationFormRouter {

    /** Deep link data for the form; the main screen opens it from the profile tab. */
    fun createScreenData(uri: String): ScreenData = ScreenData(
        ScreenType.Activity(),
        SCREEN_NAME,
        mapOf("deep_link_uri" to uri)
    )

    fun createIntent(source: String, context: Context): Intent {
        val url = Uri.parse(IDENTIFICATION_URL).buildUpon()
            .appendQueryParameter("source", source)
            .build()
            .toString()
        return Intent(context, WebActivity::class.java).apply {
            putExtra("url", url)
            putExtra("title", context.getString(R.string.account_verification_title))
        }
    }
}
