/*
 * Sends every log call to a log collector and passes calls at or above a set level on to
 * Crashlytics as breadcrumbs and recorded exceptions. The companion's initialize must run first,
 * because it installs the instance as sLogger. Until then, dalbebexLogger and
 * setCrashlyticsUserIdentifiers fail their check.
 */
package kz.dalbebex.utils

import android.content.Context
import kz.albevo.authentication.domain.model.User
import kz.albevo.crashlytics.Crashlytics
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.reportsender.di.ReportSenderProvider
import kz.albevo.reportsender.domain.LogCollector
import kz.albevo.reportsender.domain.logger.LoggerLogMapper
import kz.albevo.reportsender.domain.model.LogType
import kz.albevo.sdk.util.Logger

class DalbebexLogger(
    private val nonFatalLoggingLevel: Level,
    private val dalbebexCrashlytics: Crashlytics,
    private val logCollector: LogCollector,
    private val loggerLogMapper: LoggerLogMapper
) : Logger() {

    override fun log(level: Level, tag: String, message: String, cause: Throwable?) {
        // Collection happens before the level check, so the collector receives every level
        // whatever nonFatalLoggingLevel is.
        logCollector.collectLog(LogType.Logger, loggerLogMapper.map(level, tag, message, cause))
        // If level of logging is not enough, there is no reason to go further for Crashlytics
        if (!isNonFatalLoggingEnabled(level)) return
        val dalbebexCrashlytics = dalbebexCrashlytics
        // For server errors, the API error code, server status code and raw value are set as
        // custom keys before the exception is recorded, so the report carries them. A null raw
        // becomes an empty string.
        if (cause is ServerResponseException) {
            dalbebexCrashlytics.setCustomKey(API_ERROR_CODE, cause.apiErrorCode)
            dalbebexCrashlytics.setCustomKey(SERVER_STATUS_CODE, cause.serverStatusCode)
            dalbebexCrashlytics.setCustomKey(RAW, cause.raw?.toString().orEmpty())
        }
        // With a null cause, nothing is recorded, but the message is still logged as a breadcrumb.
        cause?.let(dalbebexCrashlytics::recordException)
        dalbebexCrashlytics.log(message)
    }

    private fun isNonFatalLoggingEnabled(level: Level): Boolean {
        // Uses Level's ordering, so a call at exactly the threshold level is included.
        return level >= nonFatalLoggingLevel
    }

    companion object {

        val dalbebexLogger: DalbebexLogger
            get() {
                // Throws IllegalStateException until initialize has run.
                check(sLogger is DalbebexLogger) { "You have to initialize DalbebexLogger" }
                return sLogger as DalbebexLogger
            }

        /**
         * Calling this again replaces the earlier instance.
         */
        fun initialize(nonFatalLoggingLevel: Level, dalbebexCrashlytics: Crashlytics, context: Context) {
            sLogger = DalbebexLogger(
                nonFatalLoggingLevel = nonFatalLoggingLevel,
                dalbebexCrashlytics = dalbebexCrashlytics,
                logCollector = ReportSenderProvider.getLogCollector(context),
                loggerLogMapper = ReportSenderProvider.getLoggerLogMapper()
            )
        }

        fun setCrashlyticsUserIdentifiers(user: User) {
            val dalbebexCrashlytics: Crashlytics = dalbebexLogger.dalbebexCrashlytics
            dalbebexCrashlytics.setUserId(user.id.toString())
        }
    }
}

private const val API_ERROR_CODE = "Api error code"
private const val SERVER_STATUS_CODE = "Server status code"
private const val RAW = "Raw"
