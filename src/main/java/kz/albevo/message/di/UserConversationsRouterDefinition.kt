/*
 * Koin definition that creates a new UserConversationsRouter with no dependencies on each
 * invocation, ignoring the scope and parameters.
 */
package kz.albevo.message.di

import kz.albevo.message.conversations.presentation.UserConversationsRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserConversationsRouterDefinition : (Scope, ParametersHolder) -> UserConversationsRouter {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): UserConversationsRouter {
        return UserConversationsRouter()
    }
}
