/*
 * Gives Koin a factory that returns a new LoadCareServiceRouter on every call, taking nothing from
 * the scope or parameters.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.presentation.LoadCareServiceRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoadCareServiceRouterDefinition : (Scope, ParametersHolder) ->
LoadCareServiceRouter {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LoadCareServiceRouter =
        LoadCareServiceRouter()
}
