/*
 * Supplies a Koin module that binds AnalyticsAdapterProvider to FirebaseAnalyticsAdapterProvider
 * and passes the reporting flag and tracker ids through unchanged.
 */
package kz.albevo.analytics.adapter.di

import android.app.Application
import kz.albevo.analytics.adapter.FirebaseAnalyticsAdapterProvider
import kz.albevo.analytics.core.AnalyticsAdapterProvider
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

class AnalyticsAdapterModule {
    fun create(
        app: Scope.() -> Application,
        shouldReportAnalytics: Boolean,
        googleTrackerIds: List<String> = emptyList()
    ): Module = module {
        // factory rather than single, so each request builds a new provider.
        factory<AnalyticsAdapterProvider> {
            FirebaseAnalyticsAdapterProvider(
                app = app(),
                shouldReportAnalytics = shouldReportAnalytics,
                googleTrackerIds = googleTrackerIds
            )
        }
    }
}
