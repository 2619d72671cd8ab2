/*
 * Supplies Koin with a new PostAdvertDescriptionRouter each time the definition runs, with nothing
 * resolved from the scope or read from the parameters.
 */
package kz.dalbebex.post.di


import kz.dalbebex.post.presentation.description.PostAdvertDescriptionRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostAdvertDescriptionRouterDefinition :
    Function2<Scope, ParametersHolder, PostAdvertDescriptionRouter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PostAdvertDescriptionRouter {
        return PostAdvertDescriptionRouter()
    }
}
