/*
 * Koin definition that constructs an AdvertDetailsFragmentRouter. The router needs no
 * dependencies, so the scope and parameters go unused.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.AdvertDetailsFragmentRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertDetailsFragmentRouterDefinition : (Scope, ParametersHolder) -> AdvertDetailsFragmentRouter {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertDetailsFragmentRouter {
        return AdvertDetailsFragmentRouter()
    }
}
