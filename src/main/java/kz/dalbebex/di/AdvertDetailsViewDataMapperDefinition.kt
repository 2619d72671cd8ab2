/*
 * Provides a Koin definition that assembles AdvertDetailsViewDataMapper from thirteen component
 * and provider factories. Each one is resolved by type from the calling scope, and the parameters
 * holder goes unused.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.AdvertDetailsViewDataMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertDetailsViewDataMapperDefinition : Function2<Scope, ParametersHolder, AdvertDetailsViewDataMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertDetailsViewDataMapper {
        // Each scope.get() takes its type from the matching constructor parameter, so every
        // factory needs a definition reachable from this scope. If any one is missing, Koin throws
        // here when the mapper is first built.
        return AdvertDetailsViewDataMapper(
            headerComponentViewDataFactory = scope.get(),
            mapComponentViewDataFactory = scope.get(),
            priceAnalyticsViewDataFactory = scope.get(),
            dateComponentViewDataFactory = scope.get(),
            callButtonsComponentViewDataFactory = scope.get(),
            advertDetailsAdProviderFactory = scope.get(),
            authorProviderFactory = scope.get(),
            buildingParamsComponentViewDataFactory = scope.get(),
            paymentServicesComponentViewDataFactory = scope.get(),
            mainParamsComponentViewDataFactory = scope.get(),
            rejectReasonViewDataFactory = scope.get(),
            footerButtonsComponentViewDataFactory = scope.get(),
            infrastructureComponentViewDataFactory = scope.get()
        )
    }
}
