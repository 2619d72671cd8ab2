/*
 * Builds a ReconnectConfiguration from a JSON string.
 */
package kz.albevo.message.domain

import kz.albevo.messaging.domain.model.ReconnectConfiguration

interface ReconnectConfigurationFactory {

    fun getReconnectConfiguration(reconnectConfigurationJson: String): ReconnectConfiguration
}
