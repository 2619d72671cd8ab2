/*
 * Supplies a single Cookie header whose value is read anew from CdnCookiesFacade on every
 * getHeaders call.
 */
package kz.albevo.cdnmanager.data

import kz.albevo.cdnmanager.domain.CdnCookiesFacade
import kz.albevo.network.interceptor.InterceptorWrapper

private const val COOKIE_HEADER_KEY = "Cookie"

internal class CdnInterceptor(
    private val cdnManagerFacade: CdnCookiesFacade
) : InterceptorWrapper() {

    override fun getHeaders(): Map<String, String> =
        mapOf(COOKIE_HEADER_KEY to cdnManagerFacade.getCookies())
}
