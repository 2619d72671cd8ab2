/*
 * Passes log reads, writes and age-based deletions straight to the shared LogDatabase, adding no
 * caching or checks.
 */
package kz.albevo.reportsender.data.datasource

import kz.albevo.reportsender.data.LogDatabase
import kz.albevo.reportsender.data.entity.LogData

class LogDataSource(
    private val logDatabase: LogDatabase
) {
    fun saveLog(logData: LogData) {
        logDatabase.insertLog(logData)
    }

    fun getLogs(): List<LogData> {
        return logDatabase.getLogs()
    }

    fun removeLogsOlderThan(time: Long) {
        logDatabase.deleteLogsOlderThan(time)
    }
}
