/*
 * Builds a GetOnlineStatusesFlowUseCase for Koin around the OnlineStatusesRepository resolved from
 * the requesting scope.
 */
package kz.albevo.message.di

import kz.albevo.message.conversations.domain.GetOnlineStatusesFlowUseCase
import kz.albevo.message.conversations.domain.OnlineStatusesRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetOnlineStatusesFlowUseCaseFactory : (Scope, ParametersHolder) -> GetOnlineStatusesFlowUseCase {

    /**
     * Parameters are unused, and each call constructs a new use case instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetOnlineStatusesFlowUseCase =
        GetOnlineStatusesFlowUseCase(scope.get<OnlineStatusesRepository>())
}
