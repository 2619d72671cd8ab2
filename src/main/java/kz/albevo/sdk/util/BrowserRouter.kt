package kz.albevo.sdk.util

import android.content.Intent
import android.net.Uri

/**
 * Builds intents that open a link in a browser or the app that handles it.
 */
class BrowserRouter {

    /**
     * Returns null for a blank [url], as there is nothing to open.
     */
    fun getBrowserIntent(url: String): Intent? {
        if (url.isBlank()) {
            return null
        }
        return Intent(Intent.ACTION_VIEW, Uri.parse(url))
    }
}
