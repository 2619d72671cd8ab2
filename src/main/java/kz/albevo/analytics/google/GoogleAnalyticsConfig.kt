/*
 * Holds tracker ids and mutable Google Analytics switches; defaults give a dispatch period of
 * 1800, dry run on and advertising id off.
 */
package kz.albevo.analytics.google

data class GoogleAnalyticsConfig @JvmOverloads constructor(
    val trackerIds: List<String>,
    var dispatchPeriod: Int = 30 * 60,
    var isDryRun: Boolean = true,
    var shouldTrackActivity: Boolean = true,
    var shouldCollectException: Boolean = true,
    var shouldCollectAdvertisingId: Boolean = false
)
