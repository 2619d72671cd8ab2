/*
 * Wraps the scope's MessagingController in a new UnsubscribeFromChannelsUseCase whenever Koin
 * resolves that use case.
 */
package kz.albevo.message.di

import kz.albevo.message.conversations.domain.UnsubscribeFromChannelsUseCase
import kz.albevo.websocket.domain.MessagingController

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UnsubscribeFromChannelsUseCaseFactory : (Scope, ParametersHolder) -> UnsubscribeFromChannelsUseCase {

    /**
     * The parameter holder is unused, so construction depends only on the scope lookup.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): UnsubscribeFromChannelsUseCase =
        UnsubscribeFromChannelsUseCase(scope.get<MessagingController>())
}
