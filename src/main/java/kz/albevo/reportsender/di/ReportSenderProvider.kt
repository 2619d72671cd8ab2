/*
 * Wires the report sender's objects by hand, with no DI framework. Each public getter builds a new
 * object tree from the private factory helpers. Logs flow from the analytics adapter or the report
 * provider into a LogCollector backed by a LogDataSource over LogDatabase. Expiry goes through an
 * expiration controller, which uses a cleanup controller and its last-cleanup store. Each
 * formatter gets its own LogTimeFormatter.
 */
package kz.albevo.reportsender.di

import android.content.Context
import kz.albevo.reportsender.data.DefaultLogCollector
import kz.albevo.reportsender.data.DefaultLogExpirationController
import kz.albevo.reportsender.data.LogDatabase
import kz.albevo.reportsender.data.NullLogCollector
import kz.albevo.reportsender.data.datasource.DefaultLastCleanupDataSource
import kz.albevo.reportsender.data.datasource.LogDataSource
import kz.albevo.reportsender.domain.DefaultReportProvider
import kz.albevo.reportsender.domain.LastCleanupDataSource
import kz.albevo.reportsender.domain.LogCollector
import kz.albevo.reportsender.domain.LogTimeFormatter
import kz.albevo.reportsender.domain.ReportProvider
import kz.albevo.reportsender.domain.analytics.AnalyticsLogFormatter
import kz.albevo.reportsender.domain.analytics.AnalyticsLogMapper
import kz.albevo.reportsender.domain.analytics.ReportSenderAnalyticsAdapter
import kz.albevo.reportsender.domain.controller.DefaultLogCleanupController
import kz.albevo.reportsender.domain.controller.LogCleanupController
import kz.albevo.reportsender.domain.controller.LogExpirationController
import kz.albevo.reportsender.domain.httprequest.HttpRequestLogMapper
import kz.albevo.reportsender.domain.httprequest.RequestLogFormatter
import kz.albevo.reportsender.domain.logger.LoggerLogFormatter
import kz.albevo.reportsender.domain.logger.LoggerLogMapper
import kz.albevo.reportsender.domain.model.ReportSenderConfigData
import kz.albevo.sdk.util.extension.isMainProcess

object ReportSenderProvider {
    /**
     * Builds the adapter that maps analytics events and passes them to a collector configured with
     * the caller's expiration time and enabled flag.
     */
    fun getReportSenderAnalyticsAdapter(
        applicationContext: Context,
        reportSenderConfigData: ReportSenderConfigData
    ): ReportSenderAnalyticsAdapter {
        return ReportSenderAnalyticsAdapter(
            logCollector = getLogCollector(
                context = applicationContext,
                reportSenderConfigData = reportSenderConfigData
            ),
            analyticsLogMapper = getAnalyticsLogMapper()
        )
    }

    /**
     * JvmOverloads gives Java callers an extra overload that takes only the context and passes a
     * null config.
     */
    @JvmOverloads
    fun getLogCollector(
        context: Context,
        reportSenderConfigData: ReportSenderConfigData? = null
    ):
        LogCollector {
        // Only the main process gets a DefaultLogCollector; any other process gets
        // NullLogCollector, and this method then never touches LogDatabase. With a null config,
        // both the expiration time and the enabled flag are passed as null.
        return if (context.isMainProcess()) DefaultLogCollector(
            logDataSource = getLogDataSource(context),
            logExpirationController = getLogExpirationController(
                context = context,
                logExpirationTimeInMinutes = reportSenderConfigData
                    ?.logExpirationTimeInMinutes
            ),
            reportSenderEnabled = reportSenderConfigData?.reportSenderEnabled
        )
        else NullLogCollector()
    }

    /**
     * Uses the config-less overload, so the report reads through a collector built with a null
     * expiration time and a null enabled flag.
     */
    fun getReportProvider(context: Context): ReportProvider {
        return DefaultReportProvider(
            logCollector = getLogCollector(context),
            analyticsLogFormatter = getAnalyticsLogFormatter(),
            requestLogFormatter = getRequestLogFormatter(),
            loggerLogFormatter = getLoggerLogFormatter()
        )
    }

    fun getHttpRequestLogMapper(): HttpRequestLogMapper {
        return HttpRequestLogMapper()
    }

    fun getLoggerLogMapper(): LoggerLogMapper {
        return LoggerLogMapper()
    }

    private fun getLogExpirationController(
        context: Context,
        logExpirationTimeInMinutes: Long?
    ): LogExpirationController {
        // Obtained through getInstance rather than a constructor, while the cleanup controller and
        // data source passed in are built fresh on every call.
        return DefaultLogExpirationController.getInstance(
            logCleanupController = getLogCleanupController(context),
            logDataSource = getLogDataSource(context),
            logExpirationTimeInMinutes = logExpirationTimeInMinutes
        )
    }

    private fun getAnalyticsLogFormatter(): AnalyticsLogFormatter {
        return AnalyticsLogFormatter(
            logTimeFormatter = getLogTimeFormatter()
        )
    }

    private fun getRequestLogFormatter(): RequestLogFormatter {
        return RequestLogFormatter(
            logTimeFormatter = getLogTimeFormatter()
        )
    }

    private fun getLoggerLogFormatter(): LoggerLogFormatter {
        return LoggerLogFormatter(
            logTimeFormatter = getLogTimeFormatter()
        )
    }

    /**
     * A new formatter per caller is cheap and holds no state, because each format call creates its
     * own SimpleDateFormat.
     */
    private fun getLogTimeFormatter(): LogTimeFormatter {
        return LogTimeFormatter()
    }

    private fun getAnalyticsLogMapper(): AnalyticsLogMapper {
        return AnalyticsLogMapper()
    }

    /**
     * Each call wraps LogDatabase.getInstance(context) in a new LogDataSource.
     */
    private fun getLogDataSource(context: Context): LogDataSource {
        return LogDataSource(
            logDatabase = LogDatabase.getInstance(context)
        )
    }

    private fun getLogCleanupController(context: Context): LogCleanupController {
        return DefaultLogCleanupController(
            lastCleanupDataSource = getLastCleanupDataSource(context)
        )
    }

    private fun getLastCleanupDataSource(context: Context): LastCleanupDataSource {
        return DefaultLastCleanupDataSource(context = context)
    }
}
