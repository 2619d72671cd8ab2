/*
 * Builds the intent for AdvertStatisticsWebActivity, putting the full address and the title under
 * the shared extra keys.
 */
package kz.dalbebex.statistics

import android.content.Context
import android.content.Intent

internal class AdvertStatisticsViewRouter(
    val webViewUrl: String
) {

    fun createIntent(context: Context, title: String?, url: String): Intent {
        val intent = Intent(context, AdvertStatisticsWebActivity::class.java)
        // Plain concatenation with no separator: webViewUrl "base/" and url "stats" give
        // "base/stats".
        intent.putExtra(URL_KEY, webViewUrl + url)
        intent.putExtra(TITLE_KEY, title)
        return intent
    }
}
