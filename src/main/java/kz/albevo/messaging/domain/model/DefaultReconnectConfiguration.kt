/*
 * Single shared reconnect preset: min 5000 ms, max 20000 ms, timeout 20000 ms, 10 reconnects.
 */
package kz.albevo.messaging.domain.model

object DefaultReconnectConfiguration : ReconnectConfiguration(
    minMilliseconds = 5000,
    maxMilliseconds = 20000,
    timeoutMilliseconds = 20000,
    numReconnect = 10,
)
