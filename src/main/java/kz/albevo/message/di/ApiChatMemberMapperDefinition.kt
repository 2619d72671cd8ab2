/*
 * Supplies Koin with a factory function that builds an ApiChatMemberMapper with no dependencies,
 * ignoring both the scope and the parameters it receives.
 */
package kz.albevo.message.di

import kz.albevo.message.data.mapper.ApiChatMemberMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Внутренний экземпляр [Factory] мапера [ApiChatMemberMapper]
 */
internal object ApiChatMemberMapperDefinition : (Scope, ParametersHolder) -> ApiChatMemberMapper {

    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ApiChatMemberMapper = ApiChatMemberMapper()
}
