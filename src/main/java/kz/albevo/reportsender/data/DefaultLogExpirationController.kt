package kz.albevo.reportsender.data

import kz.albevo.reportsender.data.datasource.LogDataSource
import kz.albevo.reportsender.domain.controller.LogCleanupController
import kz.albevo.reportsender.domain.controller.LogExpirationController
import java.util.concurrent.TimeUnit

/**
 * Removes the logs older than [logExpirationTimeInMinutes], at most once per that interval, as
 * [logCleanupController] allows. Without an expiration time nothing is removed.
 */
class DefaultLogExpirationController private constructor(
    private val logCleanupController: LogCleanupController,
    private val logDataSource: LogDataSource,
    private val logExpirationTimeInMinutes: Long?
) : LogExpirationController {

    override fun removeExpiredLogs() {
        val expirationTimeInMinutes = logExpirationTimeInMinutes ?: return
        val expirationTime = TimeUnit.MINUTES.toMillis(expirationTimeInMinutes)
        val currentTime = System.currentTimeMillis()
        if (!logCleanupController.isCleanupNeeded(currentTime, expirationTime)) return
        logDataSource.removeLogsOlderThan(currentTime - expirationTime)
        logCleanupController.onCleanupDone(currentTime)
    }

    companion object {
        @Volatile
        private var instance: DefaultLogExpirationController? = null

        /**
         * The first call builds the shared instance; the arguments of later calls are not used.
         */
        fun getInstance(
            logCleanupController: LogCleanupController,
            logDataSource: LogDataSource,
            logExpirationTimeInMinutes: Long?
        ): LogExpirationController {
            return instance ?: synchronized(this) {
                instance ?: DefaultLogExpirationController(
                    logCleanupController = logCleanupController,
                    logDataSource = logDataSource,
                    logExpirationTimeInMinutes = logExpirationTimeInMinutes
                ).also { instance = it }
            }
        }
    }
}
