/*
 * Koin factory that builds a MessageApiClient over a NetworkManager produced by a lambda supplied
 * at construction.
 */
package kz.albevo.message.di

import kz.albevo.message.data.api.MessageApiClient
import kz.albevo.network.NetworkManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MessageApiClientDefinition(
    private val apiNetworkManager: Scope.() -> NetworkManager
) : Function2<Scope, ParametersHolder, MessageApiClient> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): MessageApiClient {
        // apiNetworkManager(scope) calls the receiver lambda with the current scope, the same as
        // invoke(scope).
        return MessageApiClient(
            apiNetworkManager(scope)
        )
    }
}
