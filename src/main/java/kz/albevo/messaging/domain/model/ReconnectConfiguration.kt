/*
 * Open holder of three millisecond limits and a reconnect count, so presets such as the default
 * can subclass it.
 */
package kz.albevo.messaging.domain.model

open class ReconnectConfiguration(
    val minMilliseconds: Long,
    val maxMilliseconds: Long,
    val timeoutMilliseconds: Long,
    val numReconnect: Long,
)
