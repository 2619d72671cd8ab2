/*
 * Builds the full set of analytics adapters: the injected AppMetrica adapter and a report-sender
 * adapter come first, followed by whatever the flavor provider returns. The class is itself an
 * AnalyticsAdapterProvider, so callers see a single provider. Only the flavor adapters receive the
 * user property observable.
 */
package kz.dalbebex.analytics

import android.content.Context
import kz.albevo.analytics.core.AnalyticsAdapter
import kz.albevo.analytics.core.AnalyticsAdapterProvider
import kz.albevo.analytics.core.UserPropertyObservable
import kz.albevo.reportsender.di.ReportSenderProvider
import kz.albevo.reportsender.domain.model.ReportSenderConfigData

/**
 * Провайдер адаптеров аналитики Dalbebex
 */
class DalbebexAnalyticsAdapterProvider(
    private val applicationContext: Context,
    private val flavorAnalyticsAdapterProvider: AnalyticsAdapterProvider,
    private val appMetricaAnalyticsAdapter: AnalyticsAdapter,
    private val reportSenderConfigData: ReportSenderConfigData,
) : AnalyticsAdapterProvider {

    /**
     * Получить адаптеры аналитики
     *
     * @param propertyObservable провайдер данных, который сообщает адаптерам свойства
     * аналитики пользователя
     */
    override fun getAdapters(
        propertyObservable: UserPropertyObservable,
    ): List<AnalyticsAdapter> {
        // Flavor adapters are fetched first. If the flavor provider returns an empty list, the
        // result still holds the two fixed adapters.
        val flavorAdapters = flavorAnalyticsAdapterProvider.getAdapters(propertyObservable)
        // The order is fixed: AppMetrica, then report sender, then flavor adapters. Duplicates
        // across these sources are not removed.
        return listOf(
            appMetricaAnalyticsAdapter,
            getReportSenderAnalyticsAdapter(),
        ) + flavorAdapters
    }

    /**
     * This calls ReportSenderProvider on every getAdapters call, because this class caches
     * nothing.
     */
    private fun getReportSenderAnalyticsAdapter(): AnalyticsAdapter =
        ReportSenderProvider.getReportSenderAnalyticsAdapter(
            applicationContext = applicationContext,
            reportSenderConfigData = reportSenderConfigData,
        )
}
