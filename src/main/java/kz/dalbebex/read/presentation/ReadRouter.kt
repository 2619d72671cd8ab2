/*
 * Builds Intents and ScreenData that open ReadWebActivity. An Intent can come from a raw URL
 * stored under the "url" extra, from ready-made ScreenData, or from a URI. For a URI,
 * createScreenData first derives the screen key and URL, and the result is then copied into the
 * Intent. createGidScreenData builds the same shape with a key the caller supplies. The class
 * holds no state, so its methods can be called in any order.
 */
package kz.dalbebex.read.presentation

import android.content.Context
import android.content.Intent
import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.deeplink.utility.putAllFrom
import kz.albevo.sdk.util.extension.getQueryParameter

private const val ARTICLE_SCREEN_PATH = "content/articles"

private const val PATH_KEY = "path"

const val READ_URL = "webview/content"

const val GID_URL = "/webview/content/guide"

class ReadRouter {

    fun createIntent(context: Context, url: String): Intent {
        return Intent(context, ReadWebActivity::class.java).apply {
            putExtra("url", url)
        }
    }

    fun createIntent(context: Context, screenData: ScreenData): Intent {
        return Intent(context, ReadWebActivity::class.java).apply {
            putAllFrom(screenData)
        }
    }

    /**
     * When createNewTask is true, FLAG_ACTIVITY_NEW_TASK is added, which Android requires when
     * starting an activity from a non-activity Context.
     */
    fun createIntent(context: Context, uri: URI, createNewTask: Boolean = false): Intent {
        val data = createScreenData(uri)
        return Intent(context, ReadWebActivity::class.java).apply {
            putAllFrom(data)

            if (createNewTask) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    fun createScreenData(uri: URI): ScreenData {
        return ScreenData(
            ScreenType.Activity(),
            getKey(uri),
            mapOf("url" to getUrl(uri))
        )
    }

    fun createGidScreenData(url: String, screenFactoryKey: String): ScreenData {
        return ScreenData(
            ScreenType.Activity(),
            screenFactoryKey,
            mapOf("url" to url)
        )
    }

    private fun getUrl(uri: URI): String {
        // Prefer the "path" query parameter, fall back to the whole URI
        return uri.getQueryParameter(PATH_KEY) ?: uri.toString()
    }

    private fun getKey(uri: URI): String {
        return if (isArticleScreen(uri)) {
            "article"
        } else {
            "news"
        }
    }

    /**
     * Matches anywhere in the full URI string, including the query, so a "path" parameter
     * containing content/articles also selects the "article" key.
     */
    private fun isArticleScreen(uri: URI): Boolean {
        return uri.toString().contains(ARTICLE_SCREEN_PATH)
    }
}
