package kz.albevo.cdnmanager.domain

/**
 * Returns an empty string rather than null, so callers can always attach the value as a header.
 */
interface CdnCookiesFacade {

    /**
     * Get cdn cookies string. If cdn is not loaded an empty string is returned.
     */
    fun getCookies(): String

    /**
     * Enables loading of cdn.
     */
    fun enableLoadCdn()

    /**
     * Disables auto updating cdn.
     */
    fun disableLoadCdn()

    /**
     * Cancels cdn work and sets cdn cookies invalid to trigger cdn loading on next network call.
     */
    fun cancelAndSetCookiesInvalid()

    /**
     * Get cdn host taken from the cookies, without slashes.
     */
    fun getCdnHost(): String?
}
