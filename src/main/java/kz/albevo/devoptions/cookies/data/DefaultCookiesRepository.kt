/*
 * Stores cookie key-value pairs in the WebView CookieManager for a fixed list of hosts. Reads
 * parse the cookie string of the first host only. That string is split on ';' and then on '=', and
 * malformed pieces are dropped. Writes clear all stored cookies and then set each pair on each
 * host. Adding and removing are read-modify-write steps: they parse the cookies, edit the list,
 * and rewrite everything through saveCookies.
 */
package kz.albevo.devoptions.cookies.data

import android.webkit.CookieManager
import kz.albevo.devoptions.cookies.domain.CookiesRepository
import kz.albevo.devoptions.cookies.domain.model.CookieData
import kz.albevo.devoptions.cookies.domain.model.EmptyCookieData
import kz.albevo.sdk.util.extension.collections.replaceFirstOrAdd
import kz.albevo.sdk.util.model.Response

private const val COOKIE_LIST_ITEM_DELIMITER = ";"

private const val COOKIE_ELEMENTS_DELIMITER = "="

/**
 * A piece that splits into any other count is dropped, such as 'a=b=c' (three parts) or 'flag'
 * (one part).
 */
private const val COOKIE_ELEMENTS_SIZE = 2

private const val COOKIE_FORMAT = "%s=%s"

class DefaultCookiesRepository(
    private val cookieManager: CookieManager,
    private val cookieHostList: List<String> = listOf()
) : CookiesRepository {

    override fun getCookies(): Response<List<CookieData>, Exception> {
        if (cookieHostList.isEmpty()) {
            return Response.Error(Exception("Cookie host list is empty"))
        }
        return Response.Success(getParsedCookies())
    }

    override fun saveCookies(cookiesList: List<CookieData>) {
        // removeAllCookies clears the cookies of every host, not only those in cookieHostList,
        // before the rewrite. The null argument means no completion callback is passed.
        cookieManager.removeAllCookies(null)
        cookieHostList.forEach { host ->
            cookiesList.forEach { cookie ->
                cookieManager.setCookie(
                    host,
                    String.format(COOKIE_FORMAT, cookie.key, cookie.value)
                )
            }
        }
    }

    override fun addCookie(cookieData: CookieData) {
        val parsedCookies = getParsedCookies().toMutableList()
        parsedCookies.replaceFirstOrAdd(cookieData) {
            it.key.trim() == cookieData.key
        }
        saveCookies(parsedCookies)
    }

    override fun removeCookie(cookieKey: String) {
        val parsedCookies = getParsedCookies().toMutableList()
        // Removes every entry with that key, not just the first one.
        parsedCookies.removeAll { it.key.trim() == cookieKey }
        saveCookies(parsedCookies)
    }

    override fun getCookie(cookieKey: String): Response<CookieData, Exception> {
        if (cookieHostList.isEmpty()) {
            return Response.Error(Exception("Cookie host list is empty"))
        }
        val cookieList = getParsedCookies()
        // findLast takes the later duplicate, so 'a=1; a=2' yields the value 2.
        val cookie = cookieList.findLast { it.key.trim() == cookieKey }
        return cookie?.let { Response.Success(it) } ?: Response.Error(Exception("Cookie not found"))
    }

    /**
     * Parses only the first host's cookie string. The guards in getCookies and getCookie ensure
     * first() is not called on an empty list.
     */
    private fun getParsedCookies(): List<CookieData> {
        // CookieManager returns null when no cookies are stored for the host
        val cookies = cookieManager.getCookie(cookieHostList.first()) ?: return emptyList()
        val cookieList = cookies.split(COOKIE_LIST_ITEM_DELIMITER)
        return cookieList.map {
            val cookieElements = it.split(COOKIE_ELEMENTS_DELIMITER)
            if (cookieElements.size != COOKIE_ELEMENTS_SIZE) {
                EmptyCookieData()
            } else {
                CookieData(
                    key = cookieElements.first().trim(),
                    value = cookieElements.last().trim()
                )
            }
        }.filter { it != EmptyCookieData() }
    }
}
