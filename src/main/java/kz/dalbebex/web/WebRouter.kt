/*
 * Builds the ScreenData and Intents that open WebActivity under the "web_view" screen name.
 * ScreenData takes one of two forms: a url and title map, or a raw deep link uri. The createIntent
 * overloads add a javascript_enabled flag, which defaults to true, and then apply the screen data.
 * createIntentWithUrl and createIntentWithPath put the url and title into a Bundle and set no
 * flag. DeeplinkIntents builds the intent for the agreement page from the build config endpoint.
 */
package kz.dalbebex.web

import android.content.Context
import android.content.Intent
import kotlin.jvm.JvmStatic
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.deeplink.utility.putAllFrom
import kz.albevo.sdk.util.Utils
import kz.dalbebex.R
import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.deeplink.WebDeepLink

private const val SCREEN_NAME = "web_view"

class WebRouter(
    val webViewUrl: String
) {
    fun createScreenData(url: String, title: String): ScreenData = ScreenData(
        ScreenType.Activity(),
        SCREEN_NAME,
        getWebViewScreenDataMap(url, title)
    )

    /**
     * Carries only the uri under "deep_link_uri", with no url or title keys.
     */
    fun createScreenData(uri: String): ScreenData {
        return ScreenData(
            ScreenType.Activity(),
            SCREEN_NAME,
            mapOf("deep_link_uri" to uri)
        )
    }

    fun createIntent(context: Context, screenData: ScreenData, javascriptEnabled: Boolean = true) =
        Intent(context, WebActivity::class.java).apply {
            putExtra("javascript_enabled", javascriptEnabled)
            // putAllFrom is called after the flag has been set.
            putAllFrom(screenData)
        }

    fun createIntent(
        context: Context,
        url: String,
        title: String,
        javascriptEnabled: Boolean = true
    ): Intent {
        return Intent(context, WebActivity::class.java).apply {
            putExtra("javascript_enabled", javascriptEnabled)
            putAllFrom(createScreenData(url, title))
        }
    }

    fun createIntentWithPath(context: Context, path: String, title: String): Intent {
        return createIntentWithUrl(context, webViewUrl + path, title)
    }

    /**
     * A null title is stored as an empty string rather than left out. Unlike createIntent, this
     * sets no javascript_enabled extra.
     */
    fun createIntentWithUrl(context: Context, url: String, title: String?): Intent {
        return Intent(context, WebActivity::class.java).apply {
            putExtras(Utils.makeBundleFromMap(getWebViewScreenDataMap(url, title.orEmpty())))
        }
    }

    /**
     * Shared by createScreenData and createIntentWithUrl, so both use the same "url" and "title"
     * keys.
     */
    private fun getWebViewScreenDataMap(url: String, title: String): MutableMap<String, Any> {
        return mutableMapOf<String, Any>("url" to url, "title" to title)
    }

    object DeeplinkIntents {
        @JvmStatic
        @WebDeepLink("/content/special/agreement")
        fun createIntentForDeepLink(context: Context): Intent =
            Intent(context, WebActivity::class.java).apply {
                // The endpoint and AGREEMENT_URL are joined with no separator added between them.
                putExtra("url", BuildConfigController.websiteEndoint + AGREEMENT_URL)
                putExtra("title", context.getString(R.string.fragment_about_agreement))
            }
    }
}
