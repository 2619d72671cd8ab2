package kz.torvilio.cdnmanager.domain

/**
 * Default [CdnHostProvider] that takes the host from the cdn cookie string.
 */
internal class DefaultCdnHostProvider(
    private val cdnCookiesRepository: CdnCookiesRepository
) : CdnHostProvider {

    /**
     * Returns cdn host from the cookie string.
     */
    override fun getCdnHost() =
        cdnCookiesRepository.getCookies().result
            ?.split(CDN_HOST_DELIMITER)
            ?.getOrNull(CDN_HOST_INDEX)
            ?.replace(CDN_HOST_SLASH, EMPTY_STRING)
}

/**
 * Host is the second piece after splitting on this, e.g. "a=b.net/" gives "b.net" once slashes are
 * dropped; null if there is no delimiter.
 */
private const val CDN_HOST_DELIMITER = "="

private const val CDN_HOST_INDEX = 1

private const val CDN_HOST_SLASH = "/"

private const val EMPTY_STRING = ""
