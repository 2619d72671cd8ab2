/*
 * Koin factory that puts a WebSocket URL, taken from a constructor-supplied lambda, into a
 * WebSocketProperty endpoint.
 */
package kz.albevo.message.di

import kz.albevo.websocket.data.model.WebSocketProperty

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class WebSocketPropertyDefinition(
    private val webSocketUrl: Scope.() -> String
) : Function2<Scope, ParametersHolder, WebSocketProperty> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): WebSocketProperty {
        // The URL lambda runs against the scope on each invoke, so its value is not cached here.
        return WebSocketProperty(
            endpoint = webSocketUrl(scope)
        )
    }
}
