/*
 * Constructs an AdvertDetailsRouter for Koin. The router takes no dependencies, so both the scope
 * and the parameters are left unused.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertDetailsRouterDefinition : (Scope, ParametersHolder) -> AdvertDetailsRouter {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertDetailsRouter {
        return AdvertDetailsRouter()
    }

}
