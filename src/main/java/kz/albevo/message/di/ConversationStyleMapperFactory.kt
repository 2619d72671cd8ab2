/*
 * Creates a new ApiConversationStyleMapper on every request, using neither the scope nor the
 * parameters, since the mapper takes no constructor arguments.
 */
package kz.albevo.message.di

import kz.albevo.message.data.mapper.ApiConversationStyleMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConversationStyleMapperFactory : Factory<ApiConversationStyleMapper>() {
    override fun create(scope: Scope, parameters: ParametersHolder): ApiConversationStyleMapper {
        return ApiConversationStyleMapper()
    }
}
