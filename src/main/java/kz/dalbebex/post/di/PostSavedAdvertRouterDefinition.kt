/*
 * Koin definition producing a PostSavedAdvertRouter with no constructor arguments; the scope and
 * injection parameters are ignored.
 */
package kz.dalbebex.post.di


import kz.dalbebex.post.presentation.saved.PostSavedAdvertRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostSavedAdvertRouterDefinition : Function2<Scope, ParametersHolder, PostSavedAdvertRouter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PostSavedAdvertRouter {
        return PostSavedAdvertRouter()
    }
}
