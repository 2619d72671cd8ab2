package kz.albevo.reportsender.data

import kz.albevo.reportsender.domain.LogCollector
import kz.albevo.reportsender.domain.model.LogCollectData
import kz.albevo.reportsender.domain.model.LogType

/**
 * Collector of processes other than the main one: logs are dropped and none are returned.
 */
class NullLogCollector : LogCollector {
    override fun getLogs(): List<LogCollectData> = emptyList()

    override fun collectLog(logType: LogType, log: String) = Unit
}
