/*
 * Wraps the scope's MessagingController in a new SubscribeToChannelsUseCase whenever Koin asks for
 * one.
 */
package kz.albevo.message.di

import kz.albevo.message.conversations.domain.SubscribeToChannelsUseCase
import kz.albevo.websocket.domain.MessagingController

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubscribeToChannelsUseCaseFactory : (Scope, ParametersHolder) -> SubscribeToChannelsUseCase {

    /**
     * Injection parameters are ignored, so only the scope lookup feeds the use case.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SubscribeToChannelsUseCase =
        SubscribeToChannelsUseCase(scope.get<MessagingController>())
}
