package kz.albevo.reportsender.domain.analytics

import kz.albevo.reportsender.domain.LogTimeFormatter
import kz.albevo.reportsender.domain.model.LogCollectData

/**
 * The divider must match the one AnalyticsLogMapper writes.
 */
private const val LOG_DIVIDER = ';'
private const val EVENT_NAME_INDEX = 0
private const val PARAMETERS_INDEX = 1

class AnalyticsLogFormatter(
    private val logTimeFormatter: LogTimeFormatter
) {

    /**
     * Returns null when log is null or has no parameters field.
     */
    internal fun formatAnalyticsLog(logCollectData: LogCollectData): String? {
        var analyticsLog: String? = null
        try {
            analyticsLog = logCollectData.log
                ?.split(LOG_DIVIDER, limit = 2)
                ?.run {
                    // Time, type key and event name tab-separated, the parameters on the next line.
                    String.format("%s\t%s\t%s\n%s",
                        logTimeFormatter.getFormattedTime(logCollectData.time),
                        logCollectData.logTypeKey?.uppercase(),
                        this[EVENT_NAME_INDEX],
                        this[PARAMETERS_INDEX],
                    )
                }
        } catch (e: Exception) {
            // A malformed log entry yields null
        }
        return analyticsLog
    }
}
