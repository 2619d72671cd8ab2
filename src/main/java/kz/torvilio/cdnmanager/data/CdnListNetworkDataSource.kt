/*
 * Contract that loads a list of CDN entries from a source URL.
 */
package kz.torvilio.cdnmanager.data

internal interface CdnListNetworkDataSource {
    fun getCdnList(srcUrl: String): List<String>
}
