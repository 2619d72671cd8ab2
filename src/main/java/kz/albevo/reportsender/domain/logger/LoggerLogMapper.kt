/*
 * Packs a log call's level, tag, message and cause into a single semicolon-joined line, in the
 * field order that LoggerLogFormatter reads back by index.
 */
package kz.albevo.reportsender.domain.logger

import kz.albevo.sdk.util.Logger

private const val LOG_FORMAT = "%s;%s;%s;%s"

class LoggerLogMapper {

    /**
     * A null cause becomes an empty last field, so the line still splits into four parts.
     */
    fun map(level: Logger.Level, tag: String, message: String, cause: Throwable?): String {
        return String.format(
            LOG_FORMAT,
            level.name,
            tag,
            message,
            cause?.toString().orEmpty(),
        )
    }
}
