/*
 * Creates the advert details analytics facade for Koin, resolving the region repository, the
 * advert source provider and the underlying analytics facade from the scope. Injection parameters
 * are ignored.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.analytics.AdvertDetailsAnalyticsFacade
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertDetailsAnalyticsFacadeDefinition : (Scope, ParametersHolder) -> AdvertDetailsAnalyticsFacade {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertDetailsAnalyticsFacade {
        return AdvertDetailsAnalyticsFacade(
            regionRepository = scope.get(),
            advertSourceProvider = scope.get(),
            analyticsFacade = scope.get()
        )
    }

}
