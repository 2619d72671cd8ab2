/*
 * Holds CDN cookie state in memory only; a new instance starts at zero times and no host.
 */
package kz.albevo.cdnmanager.data.datasource

private const val NO_SAVED_TIME: Long = 0

internal class CacheCdnCookiesDataSource(

) : CdnCookiesLocalDataSource {

    override var lastUpdateTime: Long = NO_SAVED_TIME

    override var bestHost: String? = null

    override var updateDelay: Long = NO_SAVED_TIME
}
