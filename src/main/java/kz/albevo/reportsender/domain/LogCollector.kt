/*
 * Records typed log entries and returns everything collected so far.
 */
package kz.albevo.reportsender.domain

import kz.albevo.reportsender.domain.model.LogCollectData
import kz.albevo.reportsender.domain.model.LogType

interface LogCollector {
    fun getLogs(): List<LogCollectData>
    fun collectLog(logType: LogType, log: String)
}
