/*
 * Holds the CDN ping settings: attempts per host, interval minutes, a random interval, and the
 * thread count.
 */
package kz.albevo.cdnmanager.domain.model

internal const val DEFAULT_PING_COUNT = 3
internal const val FIVE_MINUTES: Long = 5
internal const val DEFAULT_THREAD_COUNT = 4

data class CdnPingConfiguration(
    val pingCount: Int = DEFAULT_PING_COUNT,
    val pingInterval: Long = FIVE_MINUTES,
    val pingRandomTimeInterval: Long = FIVE_MINUTES,
    val pingPingThreadCount: Int = DEFAULT_THREAD_COUNT
)
