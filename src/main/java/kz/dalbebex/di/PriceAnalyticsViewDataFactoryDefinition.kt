/*
 * Supplies Koin with a PriceAnalyticsViewDataFactory and resolves its two dependencies, the
 * resource manager and the region repository, by type from the calling scope.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.component.priceanalytics.PriceAnalyticsViewDataFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PriceAnalyticsViewDataFactoryDefinition : (Scope, ParametersHolder) -> PriceAnalyticsViewDataFactory {
    /**
     * Resolution parameters are never read. If either dependency is missing from the scope,
     * scope.get throws.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): PriceAnalyticsViewDataFactory =
        PriceAnalyticsViewDataFactory(
            resourceManager = scope.get(),
            regionRepository = scope.get(),
        )
}
