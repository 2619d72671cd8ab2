/*
 * Builds OpenGidData for a URL. Every other field falls back to a default unless the caller
 * overrides it: the toolbar is shown, sharing is off, the app's small logo and title are used, and
 * a platform header is added.
 */
package kz.dalbebex.main.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kz.albevo.gid.presentation.model.OpenGidData
import kz.dalbebex.R

/**
 * These are the key and value of the single entry in the default extraHeaders map. Passing your
 * own map replaces this entry rather than adding to it.
 */
private const val X_APP_PLATFORM = "x-app-platform"
private const val PLATFORM = "android"

internal class OpenGidDataFactory {

    fun createOpenGidData(

        url: String,
        isToolbarVisible: Boolean = true,
        isShareAvailable: Boolean = false,
        @DrawableRes gidLogo: Int = R.drawable.ic_logo_small,
        @StringRes gidTitle: Int = R.string.layout_dalbebex_gid_title,
        extraHeaders: HashMap<String, String> = hashMapOf(X_APP_PLATFORM to PLATFORM)

    ): OpenGidData {

        return OpenGidData(
            url = url,
            isToolbarVisible = isToolbarVisible,
            isShareAvailable = isShareAvailable,
            gidLogo = gidLogo,
            gidTitle = gidTitle,
            extraHeaders = extraHeaders
        )
    }
}
