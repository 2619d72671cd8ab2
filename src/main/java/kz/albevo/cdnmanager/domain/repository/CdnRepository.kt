/*
 * CDN operations: read a host list from a URL, save the chosen host, and time a download.
 */
package kz.albevo.cdnmanager.domain.repository

import kz.albevo.sdk.util.model.Response

internal interface CdnRepository {
    fun getCdnList(srcUrl: String): Response<List<String>, Unit>
    fun saveBestHost(host: String): Response<*, *>
    fun loadDataFromCdn(srcUrl: String): Response<Long, Unit>
}
