/*
 * Chooses a CDN host and saves it through the repository. A non-empty DevOps URL is saved
 * directly. Otherwise the host list is fetched and each host's test file is downloaded pingCount
 * times. The host with the lowest average time is saved, and an error is returned if the list is
 * empty or no host is picked.
 */
package kz.albevo.cdnmanager.domain.usecase

import kz.albevo.cdnmanager.domain.model.CdnPingConfiguration
import kz.albevo.cdnmanager.domain.repository.CdnRepository
import kz.albevo.sdk.util.extension.collections.mapParallel
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrEmpty
import kz.albevo.sdk.util.model.getOrNull

private const val DEFAULT_TIME = Long.MAX_VALUE
private const val HTTPS_SCHEME_FMT = "https:%s%s"

internal class LoadCdnUseCase(
    private val cdnRepository: CdnRepository,
    private val cdnPingConfiguration: CdnPingConfiguration,
    private val cdnFileUrl: String,
    private val testFilePath: String,
    private val cdnDevOpsUrl: String
) {

    suspend fun execute(): Response<Unit, Exception> {
        // A configured DevOps URL skips listing and timing entirely, and the result of
        // saveBestHost is ignored.
        if (cdnDevOpsUrl.isNotEmpty()) {
            cdnRepository.saveBestHost(cdnDevOpsUrl)
            return Response.successUnit
        }
        val cdnList = cdnRepository.getCdnList(cdnFileUrl).getOrEmpty()
        if (cdnList.isEmpty()) return Response.Error(Exception("no cdn hosts found"))
        val bestHost = getBestHost(cdnList)
        return if (bestHost != null) {
            cdnRepository.saveBestHost(bestHost)
            Response.successUnit
        } else {
            Response.Error(Exception("no best host found"))
        }
    }

    private suspend fun getBestHost(hosts: List<String>): String? {
        // Each URL is "https:" followed by the host and testFilePath, with no separator added. The
        // host with the smallest average wins, and hosts whose downloads all failed rank last at
        // Long.MAX_VALUE.
        return hosts.mapParallel(cdnPingConfiguration.pingPingThreadCount) { host ->
            val url = String.format(HTTPS_SCHEME_FMT, host, testFilePath)
            host to getAverageDownloadTime(url)
        }.minByOrNull { (_, time) -> time }?.first
    }

    private fun getAverageDownloadTime(url: String): Long {
        var totalDownloadTime = 0L
        var successCount = 0
        repeat(cdnPingConfiguration.pingCount) {
            val downloadTime = cdnRepository.loadDataFromCdn(url).getOrNull()
            if (downloadTime != null) {
                totalDownloadTime += downloadTime
                successCount++
            }
        }
        // Failed loads are skipped. For example, 120, a failure and 180 give 300 / 2 = 150, using
        // integer division.
        return if (successCount > 0) totalDownloadTime / successCount else DEFAULT_TIME
    }
}
