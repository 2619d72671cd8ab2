/*
 * Koin definition that constructs RemoveCachedMessagesUseCase as its own concrete type, from the
 * LocalMessagesRepository resolved in the scope.
 */
package kz.albevo.message.di

import kz.albevo.message.domain.LocalMessagesRepository
import kz.albevo.message.domain.RemoveCachedMessagesUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RemoveCachedMessagesUseCaseDefinition : (Scope, ParametersHolder) -> RemoveCachedMessagesUseCase {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RemoveCachedMessagesUseCase =
        RemoveCachedMessagesUseCase(scope.get<LocalMessagesRepository>())
}
