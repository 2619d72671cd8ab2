/*
 * Builds the list of analytics adapters. A Firebase adapter is always included, and a Google
 * Analytics adapter comes first in the list when tracker ids are given. shouldReportAnalytics
 * affects only the Google adapter, which runs in dry-run mode when reporting is off.
 */
package kz.albevo.analytics.adapter

import android.app.Application
import kz.albevo.analytics.core.AnalyticsAdapter
import kz.albevo.analytics.core.AnalyticsAdapterProvider
import kz.albevo.analytics.core.UserPropertyObservable
import kz.albevo.analytics.firebase.FirebaseAdapter
import kz.albevo.analytics.google.GoogleAnalyticsAdapter

internal class FirebaseAnalyticsAdapterProvider(
    private val app: Application,
    private val shouldReportAnalytics: Boolean,
    private val googleTrackerIds: List<String> = emptyList()
) : AnalyticsAdapterProvider {

    override fun getAdapters(propertyObservable: UserPropertyObservable): List<AnalyticsAdapter> {
        return listOfNotNull(
            getGoogleAnalyticsAdapter(),
            getFirebaseAnalyticsAdapter(propertyObservable)
        )
    }

    private fun getGoogleAnalyticsAdapter(): AnalyticsAdapter? {
        // With no tracker ids the Google adapter is left out, and listOfNotNull drops the null;
        // for example, an empty list yields only the Firebase adapter.
        if (googleTrackerIds.isEmpty()) return null

        return GoogleAnalyticsAdapter.Builder(app, googleTrackerIds)
            .isDryRun(!shouldReportAnalytics)
            .build()
    }

    private fun getFirebaseAnalyticsAdapter(propertyObservable: UserPropertyObservable): AnalyticsAdapter {
        return FirebaseAdapter.Builder(app)
            .userPropertyObservable(propertyObservable)
            .build()
    }
}
