/*
 * Builds a plain-text report from the collected logs. Entries are read from the LogCollector in
 * the order it returns them and routed by type key to the matching formatter. The results are
 * joined and encoded as bytes.
 */
package kz.albevo.reportsender.domain

import kz.albevo.reportsender.domain.analytics.AnalyticsLogFormatter
import kz.albevo.reportsender.domain.httprequest.RequestLogFormatter
import kz.albevo.reportsender.domain.logger.LoggerLogFormatter
import kz.albevo.reportsender.domain.model.LogCollectData
import kz.albevo.reportsender.domain.model.LogType

class DefaultReportProvider(
    private val logCollector: LogCollector,
    private val analyticsLogFormatter: AnalyticsLogFormatter,
    private val requestLogFormatter: RequestLogFormatter,
    private val loggerLogFormatter: LoggerLogFormatter
) : ReportProvider {

    override fun getReport(): ByteArray {
        // Kotlin's toByteArray uses UTF-8, and with no logs the result is an empty array.
        return getReportContent().toByteArray()
    }

    private fun getReportContent(): String {
        var content = ""

        logCollector.getLogs().forEach {
            // Each formatted entry is followed by a blank line, so logs A and B give "A\n\nB\n\n".
            // Entries whose type key is unknown are skipped.
            formatLog(it)?.let { logText -> content += "$logText\n\n" }
        }

        return content
    }

    private fun formatLog(logCollectData: LogCollectData): String? {
        return when (logCollectData.logTypeKey) {
            LogType.Analytics.key -> analyticsLogFormatter.formatAnalyticsLog(logCollectData)
            LogType.Logger.key -> loggerLogFormatter.formatLoggerLog(logCollectData)
            LogType.Request.key -> requestLogFormatter.formatRequestLog(logCollectData)
            else -> null
        }
    }
}
