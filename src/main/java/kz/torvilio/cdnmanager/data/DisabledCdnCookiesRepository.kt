/*
 * A no-op CdnCookiesRepository: loading and foreground updates do nothing, and getCookies returns
 * a Response holding an empty string.
 */
package kz.torvilio.cdnmanager.data

import kz.torvilio.cdnmanager.domain.CdnCookiesRepository
import kz.albevo.network.model.Response

class DisabledCdnCookiesRepository : CdnCookiesRepository {

    override fun loadCdn() = Unit
    override fun setAppForegroundStatus(isForeground: Boolean) = Unit
    override fun getCookies(): Response<String> = Response(EMPTY_COOKIE)
}

private const val EMPTY_COOKIE = ""
