/*
 * Checks once whether CookieManager.getInstance succeeds and caches the result. Later
 * checkAvailability calls return at once.
 */
package kz.albevo.webview_utils.presentation

import android.webkit.CookieManager

class WebViewAvailabilityProvider {
    private var isAvailable: Boolean? = null

    fun checkAvailability() {
        if (isAvailable != null) return

        val result = runCatching { CookieManager.getInstance() }

        isAvailable = result.isSuccess
    }

    fun isAvailable(): Boolean {
        // Returns true before any check has run, and false only after a failed check.
        return isAvailable != false
    }
}
