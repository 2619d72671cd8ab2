/*
 * Supplies a single Cookie header whose value is the repository's getCookies() result, read afresh
 * on every getHeaders call.
 */
package kz.torvilio.cdnmanager.data

import kz.torvilio.cdnmanager.domain.CdnCookiesRepository
import kz.albevo.network.interceptor.InterceptorWrapper

private const val COOKIE: String = "Cookie"
internal class CdnInterceptor(private val cdnManager: CdnCookiesRepository) : InterceptorWrapper() {
    override fun getHeaders(): Map<String, String> =
        mutableMapOf(COOKIE to cdnManager.getCookies().result)
}
