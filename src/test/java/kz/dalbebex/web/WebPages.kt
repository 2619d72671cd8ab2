package kz.dalbebex.web

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import java.net.HttpURLConnection
import java.net.URL

/** What a web screen shows: its WebView inside a wrapper, and the page the stub server serves for a URL. */
object WebPages {

    fun webView(view: View): WebView = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOf { runCatching { webView(view.getChildAt(it)) }.getOrNull() }
        else -> throw NoSuchElementException()
    }

    /** The page at [url], as the WebView would get it: status and body. */
    fun fetch(url: String): Pair<Int, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        val status = connection.responseCode
        val body = (if (status < 400) connection.inputStream else connection.errorStream).use { it.readBytes().toString(Charsets.UTF_8) }
        return status to body
    }
}
