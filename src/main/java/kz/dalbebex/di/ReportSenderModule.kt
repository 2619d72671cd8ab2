/*
 * Registers a Koin singleton for the report sender's HTTP interceptor. It reads two remote values
 * through Fetcher: whether sending is enabled and how many minutes logs are kept. It passes both
 * in ReportSenderConfigData to the provider's log collector, which the interceptor uses together
 * with the request-log mapper.
 */
package kz.dalbebex.di

import kz.albevo.fetcher.Fetcher
import kz.albevo.reportsender.di.ReportSenderProvider
import kz.albevo.reportsender.domain.httprequest.ReportSenderInterceptor
import kz.albevo.reportsender.domain.model.ReportSenderConfigData
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val reportSenderModule = module {
    // Both Fetcher values are read once, when this singleton is first built, and the instance
    // keeps them afterwards.
    single<ReportSenderInterceptor> {
        val provider = ReportSenderProvider
        val context = androidApplication()
        val expirationTimeInMinutes =
            get<Fetcher>().getLong("report_sender_log_expiration_time_in_minutes")
        val isReportSenderEnabled =
            get<Fetcher>().getBoolean("report_sender_enabled")
        val configData = ReportSenderConfigData(
            reportSenderEnabled = isReportSenderEnabled,
            logExpirationTimeInMinutes = expirationTimeInMinutes
        )

        ReportSenderInterceptor(
            logCollector = provider.getLogCollector(context, configData),
            logMapper = provider.getHttpRequestLogMapper()
        )
    }
}
