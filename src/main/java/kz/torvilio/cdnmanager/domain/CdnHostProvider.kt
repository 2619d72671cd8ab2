package kz.torvilio.cdnmanager.domain

/**
 * Provides the cdn host.
 */
interface CdnHostProvider {

    /**
     * Returns the cdn host.
     */
    fun getCdnHost(): String?
}
