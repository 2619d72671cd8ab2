package kz.albevo.grafanalogger.domain

import kz.albevo.grafanalogger.domain.model.GrafanaLogModel

interface GrafanaLogger {

    /**
     * Objects that will add additional data to current logs
     */
    fun addPrepareLogsStrategies(prepareLogsStrategies: List<PrepareLogsStrategy>)

    fun addLog(grafanaLogModel: GrafanaLogModel)

    fun addLogs(grafanaLogModelList: List<GrafanaLogModel>)

    fun flushLogs()
}
