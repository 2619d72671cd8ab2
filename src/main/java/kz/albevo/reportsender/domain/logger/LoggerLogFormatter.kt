/*
 * Turns a stored log line, whose fields are joined by semicolons, into one tab-separated report
 * row. The row holds the formatted time, the upper-cased log type, the level, the tag and the
 * message, with the cause on the following line.
 */
package kz.albevo.reportsender.domain.logger

import kz.albevo.reportsender.domain.LogTimeFormatter
import kz.albevo.reportsender.domain.model.LogCollectData

private const val LOG_DIVIDER = ';'
private const val LOG_LEVEL_INDEX = 0
private const val LOG_TAG_INDEX = 1
private const val LOG_MESSAGE_INDEX = 2
private const val LOG_CAUSE_INDEX = 3

class LoggerLogFormatter(
    private val logTimeFormatter: LogTimeFormatter
) {

    /**
     * For example, "ERROR;Net;timeout;" splits into four parts, so the row ends with a newline and
     * an empty cause. If there are fewer than four parts, the index lookup throws and the result
     * is null; a null log also returns null.
     */
    internal fun formatLoggerLog(logCollectData: LogCollectData): String? {
        var loggerLog: String? = null
        try {
            loggerLog = logCollectData.log
                ?.split(LOG_DIVIDER)
                ?.run {
                    String.format("%s\t%s\t%s\t%s\t%s\n%s",
                        logTimeFormatter.getFormattedTime(logCollectData.time),
                        logCollectData.logTypeKey?.uppercase(),
                        this[LOG_LEVEL_INDEX],
                        this[LOG_TAG_INDEX],
                        this[LOG_MESSAGE_INDEX],
                        this[LOG_CAUSE_INDEX],
                    )
                }
        } catch (e: Exception) {
            // A malformed log entry yields null
        }
        return loggerLog
    }
}
