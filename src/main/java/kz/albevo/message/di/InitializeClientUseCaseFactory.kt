/*
 * Creates an InitializeClientUseCase around the ClientHolder resolved from the Koin scope. Each
 * call builds a new use case, but the holder is whatever instance the scope returns.
 */
package kz.albevo.message.di

import kz.albevo.messaging.domain.ClientHolder
import kz.albevo.messaging.domain.usecase.InitializeClientUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InitializeClientUseCaseFactory : Factory<InitializeClientUseCase>() {
    override fun create(scope: Scope, parameters: ParametersHolder): InitializeClientUseCase {
        return InitializeClientUseCase(
            clientHolder = scope.get<ClientHolder>()
        )
    }
}
