/*
 * Builds a ClearOnlineStatusesFlowUseCase for Koin, wiring in whatever OnlineStatusesRepository
 * the requesting scope resolves.
 */
package kz.albevo.message.di

import kz.albevo.message.conversations.domain.ClearOnlineStatusesFlowUseCase
import kz.albevo.message.conversations.domain.OnlineStatusesRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ClearOnlineStatusesFlowUseCaseFactory : (Scope, ParametersHolder) -> ClearOnlineStatusesFlowUseCase {

    /**
     * Injection parameters are ignored, and the explicit type argument pins the lookup to
     * OnlineStatusesRepository.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClearOnlineStatusesFlowUseCase =
        ClearOnlineStatusesFlowUseCase(scope.get<OnlineStatusesRepository>())
}
