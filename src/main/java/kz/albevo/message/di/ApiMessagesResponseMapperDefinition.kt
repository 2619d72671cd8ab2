/*
 * Builds an ApiMessagesResponseMapper for Koin by resolving its conversation mapper, server
 * message mapper and list processor from the scope passed in.
 */
package kz.albevo.message.di

import kz.albevo.message.data.mapper.ApiMessagesResponseMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Внутренний экземпляр [Factory] для мапера [ApiMessagesResponseMapper]
 */
internal object ApiMessagesResponseMapperDefinition : (Scope, ParametersHolder) -> ApiMessagesResponseMapper {

    /**
     * All three dependencies are looked up by type with no qualifier, so each needs an unqualified
     * definition visible from this scope.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ApiMessagesResponseMapper =
        ApiMessagesResponseMapper(
            apiConversationMapper = scope.get(),
            apiServerMessageMapper = scope.get(),
            serverMessageListProcessor = scope.get(),
        )
}
