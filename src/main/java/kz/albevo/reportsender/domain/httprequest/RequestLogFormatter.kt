package kz.albevo.reportsender.domain.httprequest

import kz.albevo.reportsender.domain.LogTimeFormatter
import kz.albevo.reportsender.domain.model.LogCollectData

/**
 * Field positions follow the order HttpRequestLogMapper writes: method, url, result, duration.
 */
private const val LOG_DIVIDER = ';'
private const val METHOD_INDEX = 0
private const val URL_INDEX = 1
private const val RESULT_INDEX = 2
private const val DURATION_INDEX = 3

class RequestLogFormatter(
    private val logTimeFormatter: LogTimeFormatter
) {

    /**
     * Returns null when log is null or has fewer than four ';' fields.
     */
    internal fun formatRequestLog(logCollectData: LogCollectData): String? {
        var requestLog: String? = null
        try {
            requestLog = logCollectData.log
                ?.split(LOG_DIVIDER)
                ?.run {
                    String.format("%s\t%s\t%s %s\t%s\t%s ms",
                        logTimeFormatter.getFormattedTime(logCollectData.time),
                        logCollectData.logTypeKey?.uppercase(),
                        this[METHOD_INDEX],
                        this[URL_INDEX],
                        this[RESULT_INDEX],
                        this[DURATION_INDEX],
                    )
                }
        } catch (e: Exception) {
            // A malformed log entry yields null
        }
        return requestLog
    }
}
