/*
 * Koin factory that builds a DefaultHashProvider backed by the message API client resolved from
 * the scope.
 */
package kz.albevo.message.di

import kz.albevo.message.data.DefaultHashProvider
import kz.albevo.message.domain.HashProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HashProviderDefinition : Function2<Scope, ParametersHolder, HashProvider> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): HashProvider {
        // The parameters passed to invoke are not used.
        return DefaultHashProvider(
            messageApiClient = scope.get(),
        )
    }
}
