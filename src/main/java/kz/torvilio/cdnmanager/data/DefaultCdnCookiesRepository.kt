package kz.torvilio.cdnmanager.data

import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kz.torvilio.cdnmanager.domain.CdnCookiesRepository
import kz.torvilio.cdnmanager.model.CdnPingConfiguration
import kz.albevo.network.model.Response

/**
 * A zero time range for update time.
 */
private const val ZERO_TIME_RANGE: Long = 0L

/**
 * A default time used while choosing the best cdn host.
 * Used in comparing logic as a max value of download time.
 */
private const val DEFAULT_TIME: Long = Long.MAX_VALUE

/**
 * A default time range used in cdn check logic.
 */
private const val DEFAULT_TIME_RANGE = 5L

/**
 * A template for cookie value.
 */
private const val COOKIES_FORMAT = "%s=%s"

/**
 * A template for url building.
 */
private const val HTTPS_SCHEME_FMT = "https:%s%s"

/**
 * An empty cookie.
 */
private const val EMPTY_COOKIE = ""

/**
 * Default implementation of [CdnCookiesRepository].
 * Provides facilities for getting best performing hosts,
 * checking necessity of update and update of current state of data.
 *
 * @param cdnPingConfiguration configuration of cdn pinging
 * @param cdnListNetworkDataSource datasource for getting cdn list from server.
 * @param cdnBitmapNetworkDataSource datasource for getting test cdn file
 * @param localDataSource cache for current host, last update time etc.
 * @param cdnFileUrl url for cdn list
 * @param testFilePath path of test file
 * @param cookieKey key for cookie
 * @param cdnDevOpsUrl devOps url
 * @param ioContext context the cdn checks run in
 *
 * @see CdnPingConfiguration
 */
internal class DefaultCdnCookiesRepository(
    private val cdnPingConfiguration: CdnPingConfiguration,
    private val cdnListNetworkDataSource: CdnListNetworkDataSource,
    private val cdnBitmapNetworkDataSource: CdnBitmapNetworkDataSource,
    private val localDataSource: CdnCookiesLocalDataSource,
    private val cdnFileUrl: String,
    private val testFilePath: String,
    private val cookieKey: String,
    private val cdnDevOpsUrl: String,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : CdnCookiesRepository {

    private val coroutineScope: DefaultCoroutineScope by lazy {
        DefaultCoroutineScope(ioContext)
    }

    private var bestHost: String? = null
    private var isForegroundStatus = false

    override fun setAppForegroundStatus(isForeground: Boolean) {
        isForegroundStatus = isForeground
    }

    @Synchronized
    override fun getCookies(): Response<String> {
        // A non-empty devOps url overrides every measured host, and no network check is started.
        if (cdnDevOpsUrl.isNotEmpty()) {
            bestHost = cdnDevOpsUrl
            return Response(String.format(COOKIES_FORMAT, cookieKey, bestHost))
        }

        // While a check is running, the host known so far is returned without starting another
        // run.
        if (hasActiveJob()) {
            return bestHost
                ?.let { Response(String.format(COOKIES_FORMAT, cookieKey, it)) }
                ?: Response(EMPTY_COOKIE)
        }

        if (shouldForceUpdate()) {
            forceUpdate()
        }

        return bestHost
            ?.let { Response(String.format(COOKIES_FORMAT, cookieKey, it)) }
            ?: Response(EMPTY_COOKIE)
    }

    @Synchronized
    override fun loadCdn() {
        if (cdnDevOpsUrl.isNotEmpty()) {
            bestHost = cdnDevOpsUrl
            return
        }

        if (hasActiveJob()) {
            return
        }

        // Seed from the cached host, so cookies have a value before the new measurements finish.
        bestHost = localDataSource.bestHost
        forceUpdate()
    }

    private class DefaultCoroutineScope(
        ioContext: CoroutineContext
    ) : CoroutineScope {
        private val job: CompletableJob = Job()
        override val coroutineContext: CoroutineContext = ioContext + job

        /**
         * Only launched or async children are counted, so a finished check does not block the next
         * one.
         */
        fun hasActiveJob(): Boolean {
            return job.children.count() != 0
        }
    }

    private fun forceUpdate() {
        // Checks run only while the app is in the foreground. In the background, the cached or
        // current host stays in use.
        if (!isForegroundStatus) {
            return
        }

        coroutineScope.launch {
            val hosts = cdnListNetworkDataSource.getCdnList(cdnFileUrl)
            onHostsLoaded(hosts)
        }
    }

    private suspend fun onHostsLoaded(hosts: List<String>) {
        // An empty list leaves bestHost and the cached update time untouched.
        if (hosts.isEmpty()) return

        val bestHost = getBestHost(hosts)
        onBestHostVerified(bestHost)
    }

    private suspend fun getBestHost(hosts: List<String>): String? {
        var bestHost: String? = null
        var bestDownloadTime = DEFAULT_TIME

        val hostsWithTimes = linkedMapOf<String, Long>()

        // Every host is measured concurrently. Results are then read in list order, so on equal
        // times the earlier host wins.
        val downloadJobs = hosts.associateWith { host ->
            val src = String.format(HTTPS_SCHEME_FMT, host, testFilePath)

            coroutineScope.async {
                calcAverageDownloadTime(src, host)
            }
        }

        // await all jobs
        downloadJobs.forEach { (host, downloadJob) ->
            val time = downloadJob.await()
            hostsWithTimes[host] = time

            // A host whose pings all failed reports Long.MAX_VALUE and never beats this start
            // value. If every host fails, null is returned and nothing changes.
            if (time < bestDownloadTime) {
                bestDownloadTime = time
                bestHost = host
            }
        }

        return bestHost
    }

    private fun calcAverageDownloadTime(srcUrl: String, host: String): Long {
        var repeat = 0
        var successCount = 0
        var totalDownloadTime = 0L
        val pingCount = cdnPingConfiguration.pingCount

        // With pingCount of zero or less, nothing is downloaded and the host counts as failed.
        if (pingCount > 0) {

            do {
                repeat++

                val startDownloadTime = System.currentTimeMillis()
                val bitmap = cdnBitmapNetworkDataSource.getBitmapFromCdn(srcUrl)

                if (bitmap != null) {
                    val downloadTime = System.currentTimeMillis() - startDownloadTime

                    totalDownloadTime += downloadTime
                    successCount++

                    if (bestHost == null) {
                        onBestHostVerified(host)
                    }
                }
            } while (repeat < pingCount)
        }

        // average over successful downloads only
        return if (successCount > 0) {
            // Example: three pings with two successes of 100 and 140 ms average to 120 ms. The
            // failed ping is ignored.
            totalDownloadTime / successCount
        } else {
            DEFAULT_TIME
        }
    }

    private fun onBestHostVerified(host: String?) {
        if (host == null) return

        bestHost = host

        localDataSource.bestHost = host
        localDataSource.lastUpdateTime = System.currentTimeMillis()

        // A configured interval of 0 minutes falls back to 5 minutes, which is ±300000 ms of
        // jitter.
        val timeRangeMs = cdnPingConfiguration.pingRandomTimeInterval.run {
            val timeRangeMs = TimeUnit.MINUTES.toMillis(this)

            if (timeRangeMs == 0L) TimeUnit.MINUTES.toMillis(DEFAULT_TIME_RANGE) else timeRangeMs
        }

        // The random offset spreads refreshes across clients. Random.nextLong excludes the upper
        // bound, so the value lies in [-range, range).
        localDataSource.updateDelay = getRandomValue(
            from = -timeRangeMs,
            to = timeRangeMs
        )
    }

    private fun shouldForceUpdate(): Boolean {
        return bestHost == null || isExpired()
    }

    private fun isExpired(): Boolean {
        val now = System.currentTimeMillis()
        val lastUpdateTime = localDataSource.lastUpdateTime
        val updateDelay = localDataSource.updateDelay
        val minutes = cdnPingConfiguration.pingInterval

        // Example: with a pingInterval of 60 and an updateDelay of +120000, expiry comes after 58
        // minutes instead of 60.
        return now - lastUpdateTime + updateDelay >= TimeUnit.MINUTES.toMillis(minutes)
    }

    private fun getRandomValue(from: Long, to: Long): Long {
        return Random.nextLong(from, to)
    }

    private fun hasActiveJob(): Boolean {
        return coroutineScope.hasActiveJob()
    }
}
