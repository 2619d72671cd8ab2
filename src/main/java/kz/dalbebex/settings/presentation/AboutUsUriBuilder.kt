/*
 * Builds the about-us link from a base URL, adding a kz path segment for the kz locale and fixed
 * utm query parameters.
 */
package kz.dalbebex.settings.presentation

import android.net.Uri

private const val SOURCE_PARAM = "utm_source"

private const val SOURCE_PARAM_VALUE = "dalbebex"

private const val MEDIUM_PARAM = "utm_medium"

private const val MEDIUM_PARAM_VALUE = "app"

private const val CAMPAIGN_PARAM = "utm_campaign"

private const val LOCALE_KZ = "kz"

class AboutUsUriBuilder(private val aboutUsBaseUrl: String, private val locale: String) {

    fun buildUri(): Uri {
        val uriBuilder = Uri.parse(aboutUsBaseUrl).buildUpon()
        // The comparison is exact, so only the lowercase "kz" locale gets the extra path segment.
        if (locale == LOCALE_KZ) {
            uriBuilder.appendEncodedPath(LOCALE_KZ)
        }
        // The campaign value is the raw locale string, so every locale, not only kz, appears in
        // the query.
        uriBuilder
            .appendQueryParameter(SOURCE_PARAM, SOURCE_PARAM_VALUE)
            .appendQueryParameter(MEDIUM_PARAM, MEDIUM_PARAM_VALUE)
            .appendQueryParameter(CAMPAIGN_PARAM, locale)
        return uriBuilder.build()
    }
}
