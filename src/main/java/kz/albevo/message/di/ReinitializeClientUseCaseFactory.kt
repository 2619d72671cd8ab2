/*
 * Creates a ReinitializeClientUseCase from the scope's ClientHolder together with an
 * InitializeClientUseCase, which is also resolved from the scope.
 */
package kz.albevo.message.di

import kz.albevo.messaging.domain.ClientHolder
import kz.albevo.messaging.domain.usecase.InitializeClientUseCase
import kz.albevo.messaging.domain.usecase.ReinitializeClientUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReinitializeClientUseCaseFactory : Factory<ReinitializeClientUseCase>() {
    override fun create(scope: Scope, parameters: ParametersHolder): ReinitializeClientUseCase {
        // When ClientHolder is bound as a single, this use case and the resolved initializer share
        // one holder instance.
        return ReinitializeClientUseCase(
            clientHolder = scope.get<ClientHolder>(),
            initializeClientUseCase = scope.get<InitializeClientUseCase>()
        )
    }
}
