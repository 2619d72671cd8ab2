/*
 * Creates PostAdvertPriceRouter for Koin through an empty constructor; neither the scope nor the
 * injection parameters are consulted.
 */
package kz.dalbebex.post.di


import kz.dalbebex.post.presentation.price.PostAdvertPriceRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostAdvertPriceRouterDefinition :
    Function2<Scope, ParametersHolder, PostAdvertPriceRouter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PostAdvertPriceRouter {
        return PostAdvertPriceRouter()
    }
}
