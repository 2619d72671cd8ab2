/*
 * Builds a reconnect configuration from a JSON object of long values. Blank or unreadable input
 * falls back to DefaultReconnectConfiguration as a whole, and a missing key falls back to that
 * default's value for that field alone.
 */
package kz.albevo.message.data

import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.message.domain.ReconnectConfigurationFactory
import kz.albevo.messaging.domain.model.DefaultReconnectConfiguration
import kz.albevo.messaging.domain.model.ReconnectConfiguration
import kz.albevo.sdk.util.extension.serialization.readMapSafely

/**
 * Factory to produce [ReconnectConfiguration].
 */
internal class DefaultReconnectConfigurationFactory(
    private val objectMapper: ObjectMapper,
) : ReconnectConfigurationFactory {

    override fun getReconnectConfiguration(reconnectConfigurationJson: String): ReconnectConfiguration {
        if (reconnectConfigurationJson.isBlank()) {
            return DefaultReconnectConfiguration
        }

        // A null result from readMapSafely yields the defaults. For example, an object holding
        // only minMilliseconds 500 gives a minimum of 500 with the default maximum, timeout and
        // reconnect count.
        return objectMapper.readMapSafely(
            reconnectConfigurationJson,
            String::class.java,
            Long::class.java
        )?.let { map ->
            ReconnectConfiguration(
                map[RECONNECT_CONFIGURATION_MIN_MILLISECONDS_KEY] ?: DefaultReconnectConfiguration.minMilliseconds,
                map[RECONNECT_CONFIGURATION_MAX_MILLISECONDS_KEY] ?: DefaultReconnectConfiguration.maxMilliseconds,
                map[RECONNECT_CONFIGURATION_TIMEOUT_MILLISECONDS_KEY] ?: DefaultReconnectConfiguration.timeoutMilliseconds,
                map[RECONNECT_CONFIGURATION_NUM_RECONNECT_KEY] ?: DefaultReconnectConfiguration.numReconnect
            )
        } ?: DefaultReconnectConfiguration
    }
}

/**
 * JSON keys read from the configuration object; each one is optional.
 */
private const val RECONNECT_CONFIGURATION_MIN_MILLISECONDS_KEY = "minMilliseconds"
private const val RECONNECT_CONFIGURATION_MAX_MILLISECONDS_KEY = "maxMilliseconds"
private const val RECONNECT_CONFIGURATION_TIMEOUT_MILLISECONDS_KEY = "timeoutMilliseconds"
private const val RECONNECT_CONFIGURATION_NUM_RECONNECT_KEY = "numReconnect"
