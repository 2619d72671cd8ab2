/*
 * Koin definition that wraps the scope's MessageQueueController in DefaultStopMessageSendUseCase,
 * exposed as StopMessageSendUseCase.
 */
package kz.albevo.message.di

import kz.albevo.message.data.DefaultStopMessageSendUseCase
import kz.albevo.message.domain.MessageQueueController
import kz.albevo.message.domain.StopMessageSendUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StopMessageSendUseCaseDefinition : (Scope, ParametersHolder) -> StopMessageSendUseCase {
    /**
     * Resolution throws if no MessageQueueController is registered.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): StopMessageSendUseCase =
        DefaultStopMessageSendUseCase(scope.get<MessageQueueController>())
}
