/*
 * Writes collected logs through LogDataSource and reads them back as LogCollectData. Before both
 * reads and writes it asks logExpirationController to drop expired logs.
 */
package kz.albevo.reportsender.data

import kz.albevo.reportsender.data.datasource.LogDataSource
import kz.albevo.reportsender.data.entity.LogData
import kz.albevo.reportsender.domain.LogCollector
import kz.albevo.reportsender.domain.controller.LogExpirationController
import kz.albevo.reportsender.domain.model.LogCollectData
import kz.albevo.reportsender.domain.model.LogType

/**
 * Stores logs in the database. A collector built with [reportSenderEnabled] false stores nothing;
 * without a config (null) every log is stored.
 */
class DefaultLogCollector(
    private val logDataSource: LogDataSource,
    private val logExpirationController: LogExpirationController,
    private val reportSenderEnabled: Boolean?
) : LogCollector {

    /**
     * Cleanup may run first, so a read can shrink the table.
     */
    override fun getLogs(): List<LogCollectData> {
        logExpirationController.removeExpiredLogs()
        // A stored log with no time is reported at time 0.
        return logDataSource.getLogs().map { logData ->
            LogCollectData(
                logTypeKey = logData.logType,
                log = logData.log,
                time = logData.time ?: 0L
            )
        }
    }

    override fun collectLog(logType: LogType, log: String) {
        // Only an explicit false stops storing; true and null both store.
        if (reportSenderEnabled == false) return
        // Expired logs are dropped before the new log is written, not after.
        logExpirationController.removeExpiredLogs()
        logDataSource.saveLog(
            LogData(
                logType = logType.key,
                time = System.currentTimeMillis(),
                log = log
            )
        )
    }
}
