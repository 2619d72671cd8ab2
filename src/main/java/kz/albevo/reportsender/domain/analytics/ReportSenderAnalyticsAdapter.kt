/*
 * Turns each analytics event into one text log and hands it to the log collector under the
 * analytics type.
 */
package kz.albevo.reportsender.domain.analytics

import kz.albevo.analytics.core.AnalyticsAdapter
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.reportsender.domain.LogCollector
import kz.albevo.reportsender.domain.model.LogType

/**
 * Analytics adapter that keeps every sent event for the report.
 */
class ReportSenderAnalyticsAdapter(
    private val logCollector: LogCollector,
    private val analyticsLogMapper: AnalyticsLogMapper
) : AnalyticsAdapter {

    override fun sendEvent(eventName: String, vararg parameters: EventParameter) {
        // The mapper joins the event name and parameters with ';', the divider
        // AnalyticsLogFormatter splits on.
        logCollector.collectLog(LogType.Analytics, analyticsLogMapper.map(eventName, parameters))
    }
}
