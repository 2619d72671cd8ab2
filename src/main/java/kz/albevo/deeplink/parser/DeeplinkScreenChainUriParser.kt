/*
 * Turns a deeplink URI into an ordered ScreenData list by looking up each path part in maps of
 * per-segment parsers and joining their results in order. Subclasses fill the maps in initParsers,
 * which dispatchUri runs on every call, so registering the same path again replaces the earlier
 * parser. App-scheme URIs use the host as the first segment unless the host is a website host.
 * Every other URI is matched on its path segments only.
 */
package kz.albevo.deeplink.parser

import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.sdk.util.extension.getQueryParameter
import kz.albevo.sdk.util.extension.pathSegments

private const val FALLBACK_URL_KEY = "fallback"

abstract class DeeplinkScreenChainUriParser(private val appScheme: String,
                                            private val websiteHost: String,
                                            private val websiteMobileHost: String)
    : ScreenChainUriParser {

    private val screenAppSchemeParser = mutableMapOf<String, ScreenDataUriParser>()
    private val screenWebsiteSchemeParser = mutableMapOf<String, ScreenDataUriParser>()

    override fun dispatchUri(uri: URI): List<ScreenData> {
        initParsers()
        return if (appScheme == uri.scheme) dispatchAppScheme(uri)
        else dispatchWebsiteScheme(uri)
    }

    override fun getFallback(uri: URI): String? {
        val fallback = uri.getQueryParameter(FALLBACK_URL_KEY)
        // A blank fallback parameter becomes null, the same as a missing one.
        return if (fallback.isNullOrBlank()) null else fallback
    }

    abstract fun initParsers()

    protected fun addAppSchemeParser(path: String, parser: ScreenDataUriParser) {
        screenAppSchemeParser[path] = parser
    }

    protected fun addWebsiteSchemeParser(path: String, parser: ScreenDataUriParser) {
        screenWebsiteSchemeParser[path] = parser
    }

    private fun dispatchAppScheme(uri: URI): List<ScreenData> {
        if (uri.host == websiteHost || uri.host == websiteMobileHost) {
            return dispatchWebsiteScheme(uri)
        }

        val screensChain = arrayListOf<ScreenData?>()

        val pathSegments = mutableListOf<String?>(uri.host)
        pathSegments.addAll(uri.pathSegments())

        pathSegments.filterNotNull().forEach {
            val data = screenAppSchemeParser[it]?.dispatchUri(uri)
            data?.let { screenDatas -> screensChain.addAll(screenDatas) }
        }

        return screensChain.filterNotNull()
    }

    private fun dispatchWebsiteScheme(uri: URI): List<ScreenData> {
        // A website URI with neither path nor query yields an empty chain without consulting any
        // parser.
        if (uri.pathSegments().isEmpty() && uri.query.isNullOrEmpty()) {
            return emptyList()
        }

        val screensChain = arrayListOf<ScreenData?>()

        uri.pathSegments().forEach {
            val data = screenWebsiteSchemeParser[it]?.dispatchUri(uri)
            data?.let { screenDatas -> screensChain.addAll(screenDatas) }
        }

        return screensChain.filterNotNull()
    }

}
