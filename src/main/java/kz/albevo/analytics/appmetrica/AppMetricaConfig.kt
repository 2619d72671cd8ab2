/*
 * Settings read at activation; activity tracking defaults to on.
 */
package kz.albevo.analytics.appmetrica

internal data class AppMetricaConfig @JvmOverloads constructor(
    val apiKey: String,
    var shouldTrackActivity: Boolean = true
)
