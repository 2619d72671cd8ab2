/*
 * Builds the default auth API client for Koin. It takes the network manager, object mapper and
 * analytics facade from the scope, and computes the build name by calling the injected function
 * with that same scope.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.data.api.AuthApiClient
import kz.albevo.authentication.data.api.DefaultAuthApiClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * buildName is supplied by whoever registers this definition, so each host can derive the name
 * from its own scope.
 */
internal class AuthApiClientDefinition(
    private val buildName: (Scope) -> String
) : Function2<Scope, ParametersHolder, AuthApiClient> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthApiClient {

        // The network manager is looked up under the "auth_network_manager" qualifier, so an
        // unqualified network manager does not satisfy this lookup.
        return DefaultAuthApiClient(
            networkManager = scope.get(named("auth_network_manager")),
            objectMapper = scope.get(),
            analyticsFacade = scope.get(),
            buildName = buildName.invoke(scope)
        )
    }
}
