/*
 * Builds adapters, given an observable they may subscribe to for property changes.
 */
package kz.albevo.analytics.core

interface AnalyticsAdapterProvider {

    fun getAdapters(propertyObservable: UserPropertyObservable): List<AnalyticsAdapter>
}
