/*
 * Builds the ways of opening the web screen: activity intents filled from OpenGidData or from
 * ScreenData, a ScreenData map built from the same values, and a fragment with an arguments
 * bundle. Every path stores its values under the GidRouterKt key constants, so the screen reads
 * them back by the same names whichever entry point was used.
 */
package kz.albevo.gid

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import java.io.Serializable
import java.net.URI

import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.deeplink.utility.putAllFrom
import kz.albevo.gid.presentation.GidActivity
import kz.albevo.gid.presentation.GidFragment
import kz.albevo.gid.presentation.model.OpenGidData
import kz.albevo.sdk.util.extension.getQueryParameter

internal class GidRouter {

    fun createIntent(context: Context, openGidData: OpenGidData): Intent {
        return Intent(context, GidActivity::class.java).apply {
            putExtra(URL_KEY, openGidData.url)
            putExtra(EXTRA_HEADERS_KEY, openGidData.extraHeaders as Serializable)
            putExtra(IS_TOOLBAR_VISIBLE, openGidData.isToolbarVisible)
            putExtra(IS_SHARE_AVAILABLE, openGidData.isShareAvailable)
            putExtra(GID_TITLE_KEY, openGidData.gidTitle)
            putExtra(GID_LOGO_KEY, openGidData.gidLogo)
        }
    }

    fun createIntent(context: Context, screenData: ScreenData): Intent {
        return Intent(context, GidActivity::class.java).apply {
            // Extras come only from screenData, such as the map that createScreenData builds.
            putAllFrom(screenData)
        }
    }

    /**
     * Copies the OpenGidData fields into the map and adds the URI's url query parameter under
     * ARTICLE_URL_KEY only when present, so a URI carrying url=x yields article_url=x next to the
     * OpenGidData url.
     */
    fun createScreenData(
        uri: URI,
        openGidData: OpenGidData,
        screenFactoryKey: String
    ): ScreenData {
        val queryParameterUrl = uri.getQueryParameter(URL_KEY)

        val data = hashMapOf<String, Any>(
            URL_KEY to openGidData.url,
            EXTRA_HEADERS_KEY to openGidData.extraHeaders,
            IS_TOOLBAR_VISIBLE to openGidData.isToolbarVisible,
            GID_TITLE_KEY to openGidData.gidTitle,
            GID_LOGO_KEY to openGidData.gidLogo
        )

        if (queryParameterUrl != null) {
            data[ARTICLE_URL_KEY] = queryParameterUrl
        }

        return ScreenData(
            type = ScreenType.Activity(),
            key = screenFactoryKey,
            data = data
        )
    }

    /**
     * Only url is required. Headers default to an empty map, the flags to false, and the title and
     * logo resource ids to 0. Every value goes into the fragment's arguments, so it is kept when
     * the fragment is recreated.
     */
    fun createFragment(
        title: String? = null,
        url: String,
        extraHeaders: HashMap<String, String> = HashMap(),
        isToolbarVisible: Boolean = false,
        isShareAvailable: Boolean = false,
        @StringRes gidTitle: Int = 0,
        @DrawableRes gidLogo: Int = 0
    ) : Fragment {
        return GidFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE_KEY, title)
                putString(URL_KEY, url)
                putSerializable(EXTRA_HEADERS_KEY, extraHeaders)
                putBoolean(IS_TOOLBAR_VISIBLE, isToolbarVisible)
                putBoolean(IS_SHARE_AVAILABLE, isShareAvailable)
                putInt(GID_TITLE_KEY, gidTitle)
                putInt(GID_LOGO_KEY, gidLogo)
            }
        }
    }
}
