/*
 * Supplies a new AuthRouter on each call and takes nothing from the scope or the parameters.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.presentation.AuthRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthRouterDefinition : (Scope, ParametersHolder) -> AuthRouter {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        AuthRouter()
}
