/*
 * Builds an ApiConversationsResponseMapper for Koin, resolving its single ApiConversationMapper
 * dependency from the scope passed in; the parameters holder is unused.
 */
package kz.albevo.message.di

import kz.albevo.message.data.mapper.ApiConversationsResponseMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Внутренний экземпляр [Factory] для мапера [ApiConversationsResponseMapper]
 */
internal object ApiConversationsResponseMapperDefinition : (Scope, ParametersHolder) -> ApiConversationsResponseMapper {

    /**
     * Resolution fails at call time if no ApiConversationMapper definition is reachable from this
     * scope.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ApiConversationsResponseMapper =
        ApiConversationsResponseMapper(
            apiConversationMapper = scope.get(),
        )
}
