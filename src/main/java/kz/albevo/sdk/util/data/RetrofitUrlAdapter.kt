/*
 * Appends a trailing slash to a URL unless it is empty, already ends in '/', or has no path.
 */
package kz.albevo.sdk.util.data

import android.net.Uri

import kz.albevo.sdk.util.domain.UrlAdapter

private const val RETROFIT_SLASH = '/'

class RetrofitUrlAdapter : UrlAdapter {

    override fun getAdaptedUrl(url: String): String {
        if (url.isEmpty()) {
            return url
        }
        if (url.last() == RETROFIT_SLASH) {
            return url
        }
        val isPathEmpty = Uri.parse(url).path.isNullOrEmpty()
        if (isPathEmpty) {
            return url
        }
        return "$url/"
    }
}
