/*
 * Builds the CDN cookie string from the best host kept in the local data source, and stores the
 * state that decides when to probe hosts again. Network calls return the CDN list and a host's
 * response time. Saving a best host also records the current time and a fresh random update delay,
 * which the two getters later return. Missing data comes back as Response.errorUnit: no stored
 * host, an empty CDN list, or no response time.
 */
package kz.albevo.cdnmanager.data.repository

import java.util.concurrent.TimeUnit
import kotlin.random.Random

import kz.albevo.cdnmanager.data.datasource.CdnCookiesLocalDataSource
import kz.albevo.cdnmanager.data.datasource.CdnNetworkDataSource
import kz.albevo.cdnmanager.domain.model.CdnPingConfiguration
import kz.albevo.cdnmanager.domain.repository.CdnCookiesRepository
import kz.albevo.sdk.util.model.Response

internal class DefaultCdnCookiesRepository(
    private val cdnPingConfiguration: CdnPingConfiguration,
    private val localDataSource: CdnCookiesLocalDataSource,
    private val cookieKey: String,
    private val cdnDevOpsUrl: String,
    private val cdnNetworkDataSource: CdnNetworkDataSource
) : CdnCookiesRepository {

    override fun getCookies(): Response<String, Unit> {
        // A non-empty dev-ops URL overwrites the stored host on every read. While it is set,
        // setCookiesInvalid and saveBestHost have no lasting effect on the cookies.
        if (cdnDevOpsUrl.isNotEmpty()) {
            localDataSource.bestHost = cdnDevOpsUrl
        }

        val bestHost = localDataSource.bestHost ?: return Response.errorUnit
        // For example, key "k" with host "a.b/" gives "k=a.b/".
        val cookies = String.format(COOKIES_FORMAT, cookieKey, bestHost)
        return Response.Success(cookies)
    }

    override fun setCookiesInvalid(): Response<Unit, Unit> {
        localDataSource.bestHost = null
        return Response.successUnit
    }

    override fun getCdnList(srcUrl: String): Response<List<String>, Unit> {
        val cdnList = cdnNetworkDataSource.getCdnList(srcUrl)

        // An empty list is reported as an error rather than as a successful empty result.
        if (cdnList.isEmpty()) return Response.errorUnit

        return Response.Success(cdnList)
    }

    override fun loadDataFromCdn(srcUrl: String): Response<Long, Unit> {
        val validResponseTime = cdnNetworkDataSource.getValidResponseTime(srcUrl)

        return if (validResponseTime != null)
            Response.Success(validResponseTime)
        else
            Response.errorUnit
    }

    override fun saveBestHost(host: String): Response<Unit, Unit> {
        localDataSource.bestHost = host
        localDataSource.lastUpdateTime = System.currentTimeMillis()
        // The delay is drawn again on each save, so it differs between updates.
        localDataSource.updateDelay = getUpdateDelayRandomized()

        return Response.successUnit
    }

    override fun getLastUpdateTime(): Response<Long, Unit> {
        return Response.Success(localDataSource.lastUpdateTime)
    }

    override fun getUpdateDelay(): Response<Long, Unit> {
        return Response.Success(localDataSource.updateDelay)
    }

    private fun getUpdateDelayRandomized(): Long {
        val pingTimeIntervalInMills = getPingTimeIntervalInMills()

        // The upper bound is exclusive, so the default gives a value from -300000 up to 299999 ms.
        // A negative value shortens the wait.
        return Random.nextLong(-pingTimeIntervalInMills, pingTimeIntervalInMills)
    }

    private fun getPingTimeIntervalInMills(): Long {
        val timeInterval = TimeUnit.MINUTES.toMillis(cdnPingConfiguration.pingRandomTimeInterval)
        // A configured interval of zero falls back to DEFAULT_TIME_RANGE minutes, which is 300000
        // ms.
        return if (timeInterval == ZERO_TIME_RANGE) TimeUnit.MINUTES.toMillis(DEFAULT_TIME_RANGE) else timeInterval
    }
}
