/*
 * Hook that lets a strategy edit a whole batch of log models in place.
 */
package kz.albevo.grafanalogger.domain

import kz.albevo.grafanalogger.domain.model.GrafanaLogModel

interface PrepareLogsStrategy {

    fun prepareLogs(grafanaLogModels: MutableList<GrafanaLogModel>)
}
