/*
 * Koin factory that builds a new ApiConversationPermissionMapper on every call and ignores both
 * the scope and the parameters it receives.
 */
package kz.albevo.message.di

import kz.albevo.message.data.mapper.ApiConversationPermissionMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ApiConversationPermissionMapperDefinition : Function2<Scope, ParametersHolder, ApiConversationPermissionMapper> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ApiConversationPermissionMapper {
        return ApiConversationPermissionMapper()
    }
}
