/*
 * Builds the ways to open the RSS detail screen: intents for RSSDetailActivity, made from
 * ScreenData or from a URI, and a RssDetailsFragment carrying its arguments. For a URI,
 * createScreenData picks article or news from the URI text. It stores the URL and a string
 * resource id under "rss_url" and "rss_type_res_id", the keys RSSDetailActivity reads back. The
 * fragment path passes a ready title string under "rss_type" instead.
 */
package kz.dalbebex.read.presentation.routers

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.deeplink.utility.putAllFrom
import kz.albevo.sdk.util.extension.getQueryParameter
import kz.dalbebex.R
import kz.dalbebex.read.presentation.views.RSSDetailActivity
import kz.dalbebex.read.presentation.views.RssDetailsFragment
import java.net.URI

internal class RSSDetailRouter {

    fun createIntent(context: Context, screenData: ScreenData): Intent =
        Intent(context, RSSDetailActivity::class.java)
            .apply { putAllFrom(screenData) }

    fun createIntent(context: Context, uri: URI, createNewTask: Boolean = false): Intent =
        Intent(context, RSSDetailActivity::class.java)
            .apply {
                putAllFrom(createScreenData(uri))
                // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
                // activity, such as an application context.
                if (createNewTask) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }

    fun createScreenData(uri: URI) = ScreenData(
        type = ScreenType.Activity(),
        key = getKey(uri),
        data = mapOf(
            "rss_url" to getUrl(uri),
            "rss_type_res_id" to getTypeResId(uri)
        )
    )

    fun createFragment(url: String, rssType: String? = null): RssDetailsFragment =
        RssDetailsFragment().apply {
            arguments = bundleOf(
                "rss_url" to url,
                "rss_type" to rssType
            )
        }

    /**
     * Falls back to the whole URI string when getQueryParameter gives null for "path".
     */
    private fun getUrl(uri: URI) = uri.getQueryParameter("path") ?: uri.toString()

    private fun getKey(uri: URI): String = when (isArticleScreen(uri)) {
        true -> "article"
        else -> "news"
    }

    private fun getTypeResId(uri: URI): Int = when (isArticleScreen(uri)) {
        true -> R.string.articles
        else -> R.string.news
    }

    /**
     * This is a plain substring test on the full URI text, so the fragment can match anywhere in
     * the URI. getKey and getTypeResId both call it, so the screen key and the title resource
     * always agree.
     */
    private fun isArticleScreen(uri: URI): Boolean = "$uri".contains("content/articles")

}
