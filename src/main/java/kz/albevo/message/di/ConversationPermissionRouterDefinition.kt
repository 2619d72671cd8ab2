/*
 * Supplies the conversation permission router to Koin, wiring a permission requester and a
 * permission factory resolver taken from the calling scope.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.presentation.ConversationPermissionRouter
import kz.albevo.message.permissions.presentation.PermissionFactoryResolver
import kz.albevo.permissions.PermissionRequester
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Создает [ConversationPermissionRouter] при получении зависимости
 */
internal object ConversationPermissionRouterDefinition : (Scope, ParametersHolder) -> ConversationPermissionRouter {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ConversationPermissionRouter {
        // Both arguments are resolved from the scope at call time, so each must be registered
        // there before the router is requested. PermissionFactoryResolverDefinition in this
        // package can provide the resolver.
        return ConversationPermissionRouter(
            permissionRequester = scope.get<PermissionRequester>(),
            permissionFactoryResolver = scope.get<PermissionFactoryResolver>()
        )
    }
}
