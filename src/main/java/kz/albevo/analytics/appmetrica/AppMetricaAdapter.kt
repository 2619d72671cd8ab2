/*
 * Connects the core AnalyticsAdapter contract to an AppMetricaAnalytics backend. The Builder
 * gathers the API key, the activity-tracking flag and an optional UserPropertyObservable. build()
 * constructs the adapter, whose init activates the backend, and then subscribes it to the
 * observable. Events arrive as EventParameter varargs, are flattened into one map and forwarded.
 * User-property and push-notification changes from the observable are forwarded as profile
 * updates.
 */
package kz.albevo.analytics.appmetrica

import android.app.Application
import kz.albevo.analytics.appmetrica.data.DefaultAppMetricaAnalytics
import kz.albevo.analytics.appmetrica.domain.AppMetricaAnalytics
import kz.albevo.analytics.core.AnalyticsAdapter
import kz.albevo.analytics.core.UserPropertyObservable
import kz.albevo.analytics.core.UserPropertyObserver
import kz.albevo.analytics.core.domain.model.EventParameter

class AppMetricaAdapter private constructor(
    appMetricaConfig: AppMetricaConfig,
    private val metric: AppMetricaAnalytics
) : AnalyticsAdapter, UserPropertyObserver {

    /**
     * Activation runs once per adapter, during build(), and enables activity auto-tracking only
     * when the config flag is true, which is its default.
     */
    init {
        with(appMetricaConfig) {
            metric.activate(apiKey)
            if (shouldTrackActivity) {
                metric.enableActivityAutoTracking()
            }
        }
    }

    override fun sendEvent(eventName: String, vararg parameters: EventParameter) {
        with(parameters) {
            val params = createParameters(this)
            metric.sendEvent(eventName, params)
        }
    }

    override fun onUserPropertyChange(key: String, value: String?) {
        metric.setUserProperty(key, value)
    }

    override fun onUserPushNotificationPropertyChange(isEnabled: Boolean) {
        metric.setNotificationProperty(isEnabled)
    }

    /**
     * Each parameter's hierarchical map is merged in argument order, so on a duplicate key the
     * later parameter wins; no parameters yield an empty map.
     */
    internal fun createParameters(parameters: Array<out EventParameter>): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        for (parameter in parameters) {
            map.putAll(parameter.toHierachicalMap())
        }
        return map
    }

    class Builder(
        application: Application,
        apiKey: String,
        private val metric: AppMetricaAnalytics = DefaultAppMetricaAnalytics(application)
    ) {
        private val config: AppMetricaConfig = AppMetricaConfig(apiKey = apiKey)
        private var observable: UserPropertyObservable? = null

        fun shouldTrackActivity(value: Boolean) = apply {
            this.config.shouldTrackActivity = value
        }

        fun userPropertyObservable(observable: UserPropertyObservable) = apply {
            this.observable = observable
        }

        fun build(): AnalyticsAdapter {
            val adapter = AppMetricaAdapter(config, metric)
            // The observer is added after construction, so property changes reach the adapter only
            // after activation has run.
            observable?.addObserver(adapter)
            return adapter
        }
    }
}
