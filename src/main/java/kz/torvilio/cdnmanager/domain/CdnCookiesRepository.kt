package kz.torvilio.cdnmanager.domain

import kz.albevo.network.model.Response

/**
 * Source of cdn cookies; the result of getCookies may be null, which host lookups treat as no
 * host.
 */
interface CdnCookiesRepository {

    /**
     * Forces reload of cdn cookies
     */
    fun loadCdn()

    /**
     * Gets current cdn cookies string
     */
    fun getCookies(): Response<String>

    /**
     * Sets application active state from background or foreground
     */
    fun setAppForegroundStatus(isForeground: Boolean)
}
