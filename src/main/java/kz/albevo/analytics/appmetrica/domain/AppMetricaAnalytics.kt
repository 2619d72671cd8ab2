/*
 * Backend calls used by AppMetricaAdapter; the Builder accepts any implementation and defaults to
 * DefaultAppMetricaAnalytics.
 */
package kz.albevo.analytics.appmetrica.domain

interface AppMetricaAnalytics {

    fun activate(appKey: String)

    fun enableActivityAutoTracking()

    fun sendEvent(eventName: String, params: Map<String, Any?> = emptyMap())

    fun setUserProperty(key: String, value: String?)

    fun setNotificationProperty(isEnabled: Boolean)
}
