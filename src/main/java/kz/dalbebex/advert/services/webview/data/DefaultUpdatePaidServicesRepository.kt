/*
 * Decides whether paid services should be refreshed for a given source. A remote flag must enable
 * the feature, and then the stored last-update time must be missing or older than the interval in
 * minutes from remote config. setLastUpdatedTime stores the current time, which restarts the
 * interval for that source.
 */
package kz.dalbebex.advert.services.webview.data

import java.util.concurrent.TimeUnit

import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.model.Response

private const val DEFAULT_TIME = -1L

internal class DefaultUpdatePaidServicesRepository(
    private val dataSource: UpdatePaidServicesDataSource,
    private val fetcher: Fetcher,
) : UpdatePaidServicesRepository {

    override fun shouldUpdate(updateSource: String?): Response<Boolean, Exception> {
        val updateServicesAvailable = isUpdateServicesAvailable()
        if (!updateServicesAvailable) {
            // The flag is checked first, so when it is off the stored time is never read.
            return Response.Success(false)
        }

        val lastUpdateTime = dataSource.getLastUpdateTime(updateSource)
        val nextUpdateTimeMinutes = fetcher.getLong(FETCH_KEY_TIME_MINUTES)
        // Minutes are turned into milliseconds before comparing. For example, a last update at
        // 1,000,000 ms with a 10-minute interval (600,000 ms) expires once the clock passes
        // 1,600,000 ms.
        val timeExpired = isTimeExpired(lastUpdateTime, TimeUnit.MINUTES.toMillis(nextUpdateTimeMinutes))
        if (!timeExpired) {
            return Response.Success(false)
        }
        return Response.Success(true)
    }

    override fun setLastUpdatedTime(updateSource: String?) {
        dataSource.setLastUpdateTime(System.currentTimeMillis(), updateSource)
    }

    // Never updated before, or the update interval has passed since the last update
    private fun isTimeExpired(lastUpdateTime: Long, nextUpdateTime: Long): Boolean =
        lastUpdateTime == DEFAULT_TIME || lastUpdateTime + nextUpdateTime < System.currentTimeMillis()

    private fun isUpdateServicesAvailable(): Boolean =
        fetcher.getBoolean(FETCH_KEY_AVAILABLE)

    companion object {
        private const val FETCH_KEY_AVAILABLE = "dalbebex_update_paid_services_available"
        private const val FETCH_KEY_TIME_MINUTES = "dalbebex_update_paid_services_time_minutes"
    }
}
