/*
 * Builds the messaging Configuration as a DefaultConfiguration. The WebSocket property, user
 * credentials and WebSocket repository come from the Koin scope, and the reconnect settings come
 * from a per-scope config provider.
 */
package kz.albevo.message.di

import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.messaging.domain.Configuration
import kz.albevo.websocket.data.DefaultConfiguration

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConfigurationFactory(
    private val messageConfigProvider: (scope: Scope) -> MessageConfigProvider,
) : Factory<Configuration>() {
    override fun create(scope: Scope, parameters: ParametersHolder): Configuration {
        // The provider lambda is called again on each create, so the reconnect settings follow the
        // scope being resolved.
        return DefaultConfiguration(
            webSocketProperty = scope.get(),
            userCredentials = scope.get(),
            webSocketRepository = scope.get(),
            reconnectConfiguration = messageConfigProvider(scope).reconnectConfiguration(),
        )
    }
}
