/*
 * A CdnCookiesFacade that does nothing: cookies are always "", the host is always null, and the
 * enable, disable and invalidate calls have no effect.
 */
package kz.albevo.cdnmanager.domain.facade

import kz.albevo.cdnmanager.domain.CdnCookiesFacade

internal class DisabledCdnCookiesFacade : CdnCookiesFacade {

    override fun getCookies(): String = ""

    override fun getCdnHost(): String? = null

    override fun enableLoadCdn() {
        // do nothing
    }

    override fun disableLoadCdn() {
        // do nothing
    }

    override fun cancelAndSetCookiesInvalid() {
        // do nothing
    }
}
