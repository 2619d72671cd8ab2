/*
 * Builds the main channel subscription use case around the MessageApiClient resolved from the
 * scope. The parameters holder is unused, and internal limits references to this module.
 */
package kz.albevo.message.di

import kz.albevo.message.data.api.MessageApiClient
import kz.albevo.websocket.domain.usecases.SubscribeMainChannelUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessageModuleSubscribeMainChannelFactory : (Scope, ParametersHolder) -> SubscribeMainChannelUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): SubscribeMainChannelUseCase {
        return SubscribeMainChannelUseCase(
            scope.get<MessageApiClient>()
        )
    }
}
