/*
 * Builds an ApiConversationMapper for Koin by resolving three of its four mappers from the calling
 * scope, so those types must be registered and visible there when this runs.
 */
package kz.albevo.message.di

import kz.albevo.message.data.mapper.ApiConversationMapper
import kz.albevo.message.data.mapper.ApiConversationReplySpeedMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Внутренний экземпляр [Factory] мапера [ApiConversationMapper]
 */
internal object ApiConversationMapperDefinition : (Scope, ParametersHolder) -> ApiConversationMapper {

    /**
     * The reply speed mapper is constructed directly instead of resolved, so each invocation
     * creates its own new instance.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ApiConversationMapper =
        ApiConversationMapper(
            apiConversationPermissionMapper = scope.get(),
            apiChatMemberMapper = scope.get(),
            apiConversationReplySpeedMapper = ApiConversationReplySpeedMapper(),
            apiConversationStyleMapper = scope.get(),
        )
}
