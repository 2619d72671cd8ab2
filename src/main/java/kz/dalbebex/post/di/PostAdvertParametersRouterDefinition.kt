/*
 * Koin definition returning a new PostAdvertParametersRouter; the scope and parameter holder are
 * part of the definition signature but unused here.
 */
package kz.dalbebex.post.di


import kz.dalbebex.post.presentation.parameters.PostAdvertParametersRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostAdvertParametersRouterDefinition :
    Function2<Scope, ParametersHolder, PostAdvertParametersRouter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PostAdvertParametersRouter {
        return PostAdvertParametersRouter()
    }
}
