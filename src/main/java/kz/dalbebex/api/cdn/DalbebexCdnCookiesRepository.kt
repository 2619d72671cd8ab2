package kz.dalbebex.api.cdn

import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kz.torvilio.cdnmanager.data.CdnBitmapNetworkDataSource
import kz.torvilio.cdnmanager.data.CdnCookiesLocalDataSource
import kz.torvilio.cdnmanager.data.CdnListNetworkDataSource
import kz.torvilio.cdnmanager.domain.CdnCookiesRepository
import kz.torvilio.cdnmanager.model.CdnPingConfiguration
import kz.albevo.network.model.Response

private const val DEFAULT_TIME = Long.MAX_VALUE
private const val ZERO_TIME_RANGE = 0L
private const val DEFAULT_TIME_RANGE = 5L
private const val COOKIES_FORMAT = "%s=%s"
private const val EMPTY_COOKIE = ""

// для использования в хостах указываем префикс https
private const val HTTPS_SCHEME_FMT = "https:%s%s"

/**
 * CdnCookiesRepository implementation
 */
internal class DalbebexCdnCookiesRepository(
    private val cdnPingConfiguration: CdnPingConfiguration,
    private val cdnListNetworkDataSource: CdnListNetworkDataSource,
    private val cdnBitmapNetworkDataSource: CdnBitmapNetworkDataSource,
    private val localDataSource: CdnCookiesLocalDataSource,
    private val cdnFileUrl: String,
    private val testFilePath: String,
    private val cookieKey: String,
    private val cdnDevOpsUrl: String,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : CdnCookiesRepository, CoroutineScope {
    private var bestHost: String? = null
    private var job: Job = Job()
    private var isForegroundStatus: Boolean = false

    /**
     * All launches share this one job, which getCookies and loadCdn inspect to detect an update in
     * progress.
     */
    override val coroutineContext: CoroutineContext
        get() = ioContext + job

    @Synchronized
    override fun getCookies(): Response<String> {
        // используем значение из конфига, если оно задано
        if (cdnDevOpsUrl.isNotEmpty()) {
            // A configured host bypasses measuring and the stored value entirely.
            bestHost = cdnDevOpsUrl
            return Response(
                String.format(
                    COOKIES_FORMAT,
                    cookieKey,
                    bestHost
                )
            )
        }

        // Active children of job mean a cdn update is already running; returning the current host
        // avoids starting a second parallel measurement.
        if (job.children.count() != 0) {
            // означает, что обновление списка cdn уже идет
            return bestHost?.let {
                Response(
                    String.format(
                        COOKIES_FORMAT,
                        cookieKey,
                        bestHost
                    )
                )
            } ?: Response(EMPTY_COOKIE)
        }
        // если куки еще не определились или прошло время, когда требуется проверка лучшего ресурса
        // то запускаем отложенное обновление списка cdn
        if (shouldForceUpdate()) {
            forceUpdate()
        }
        // если лучший ресурс пока не определился, то вернем пустые куки
        return bestHost?.let {
            Response(
                String.format(
                    COOKIES_FORMAT,
                    cookieKey,
                    bestHost
                )
            )
        } ?: Response(EMPTY_COOKIE)
    }

    @Synchronized
    override fun loadCdn() {
        // используем значение из конфига, если оно задано
        if (cdnDevOpsUrl.isNotEmpty()) {
            bestHost = cdnDevOpsUrl
            return
        }

        if (job.children.count() != 0) return
        // Restores the last saved host so cookies are available before the new measurement
        // completes.
        bestHost = localDataSource.bestHost
        forceUpdate()
    }

    /**
     * Not synchronized; it only gates whether forceUpdate launches.
     */
    override fun setAppForegroundStatus(isForeground: Boolean) {
        isForegroundStatus = isForeground
    }

    /**
     * coroutine job
     * получает список всех сдн и проверяет скорость загрузки файла, после чего пишет новые куки
     */
    private fun forceUpdate() {
        // запрет на обновление дата сорсов, когда приложение в фоновом режиме
        if (!isForegroundStatus) return
        // запускаем корутину на задним фоне
        launch {
            val cdnList = cdnListNetworkDataSource.getCdnList(cdnFileUrl)
            onHostsLoaded(cdnList)
        }
    }

    /**
     * Если лист из Api не пуст, то значит он сработал и в отдельном потоке получаем лучшую cdn ноду из листа
     */
    private suspend fun onHostsLoaded(
        hosts: List<String>
    ) {
        // An empty list leaves bestHost and the stored update time unchanged, so the next
        // getCookies call after expiry tries again.
        if (hosts.isEmpty()) return
        val result = getBestHost(hosts)
        onBestHostVerified(result)
    }

    /**
     * Проверяем скорость загрузки файла в асинхронных запросах
     * После чего находим самую быструю cdn ноду путем сравнения минимального значения
     */
    private suspend fun getBestHost(
        hosts: List<String>
    ): String? {
        var bestHost: String? = null
        var minTime = DEFAULT_TIME
        val durations = mutableMapOf<String, Long>()
        val deferredDurations = buildMap {
            hosts.forEach { h ->
                val url = String.format(HTTPS_SCHEME_FMT, h, testFilePath)
                // супер важно акцентировать внимание, что делается https если выполняется запросы к cookie
                put(
                    h,
                    async {
                        calcAverageDownloadTime(
                            srcUrl = url,
                            host = h
                        )
                    }
                )
            }
        }

        // Awaiting in map order only serialises reading results; all downloads were started by
        // async above and run concurrently.
        deferredDurations.entries.forEach {
            val time = it.value.await()
            durations[it.key] = time
            val host = it.key
            // Strict comparison keeps the earlier host on a tie; if every host scores
            // Long.MAX_VALUE, null is returned and onBestHostVerified leaves the stored host
            // untouched.
            if (time < minTime) {
                minTime = time
                bestHost = host
            }
        }

        return bestHost
    }

    /**
     * Скачиваем файл по заданному адресу и проверяем скорость закачки
     */
    private fun calcAverageDownloadTime(srcUrl: String, host: String): Long {
        val pingCount = cdnPingConfiguration.pingCount
        var count = 0 // кол-во проверок
        var iterationsCount = 0 // кол-во успешных проверок
        var totalTime: Long = 0

        // в цикле пингуем скорость загрузки нашего файла с этой cdn
        while (count < pingCount) {
            count++
            val currentMeasureStartTime = System.currentTimeMillis()
            // результат измерения нам не нужен
            // используем nullable и не null, чтобы исползовать как успешный тест и как неуспешный
            val file = cdnBitmapNetworkDataSource.getBitmapFromCdn(srcUrl)
            val currentDownloadDuration: Long =
                System.currentTimeMillis() - currentMeasureStartTime
            file?.let {
                totalTime += currentDownloadDuration
                // если раньше лачшей ноды не было, то используем ее сразу
                if (this.bestHost == null) onBestHostVerified(host)
                iterationsCount++
            }
        }

        // Hosts with no successful download score Long.MAX_VALUE, so getBestHost never picks them
        // while any host succeeded; with pingCount 3 and downloads of 120 and 180 ms, the result
        // is 300 / 2 = 150.
        return if (iterationsCount > 0) (totalTime / iterationsCount) else DEFAULT_TIME

    }

    /**
     * Сохраняет лучший ресурс и
     * записывает информацию, когда произошло обновление
     */
    private fun onBestHostVerified(host: String?) {
        if (host == null) return
        // записываем у себя лучший ресурс
        bestHost = host
        // сохраняем в localDataSource
        localDataSource.bestHost = host
        // записываем время начала проверки
        localDataSource.lastUpdateTime = System.currentTimeMillis()
        // разброс в обновлении дата сорса, чтобы не делать 1 и теже запросы
        var startDelay =
            TimeUnit.MINUTES.toMillis(cdnPingConfiguration.pingRandomTimeInterval)
        // A configured interval of zero would make nextLong(0, 0) throw, so it falls back to 5
        // minutes.
        if (startDelay == ZERO_TIME_RANGE) {
            startDelay = TimeUnit.MINUTES.toMillis(DEFAULT_TIME_RANGE)
        }
        localDataSource.updateDelay =
            getRandomValue(-startDelay, startDelay)
    }

    /**
     * Проверка на актуальность данных на cdn
     */
    private fun shouldForceUpdate(): Boolean = bestHost == null || isExpired()

    private fun isExpired(): Boolean =
        System.currentTimeMillis() - localDataSource.lastUpdateTime + localDataSource.updateDelay >=
                TimeUnit.MINUTES.toMillis(cdnPingConfiguration.pingInterval)

    private fun getRandomValue(from: Long, to: Long) = Random.nextLong(from = from, until = to)
}
