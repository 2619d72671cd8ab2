/*
 * Koin definition that assembles an AdvertDetailsAdProviderFactory from five dependencies resolved
 * from the scope: locale repository, fetcher, AdMob view-data factory, and Yandex and AdMob params
 * providers.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.AdvertDetailsAdProviderFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertDetailsAdProviderFactoryDefinition : Function2<Scope, ParametersHolder, AdvertDetailsAdProviderFactory> {

    override fun invoke(p1: Scope, p2: ParametersHolder): AdvertDetailsAdProviderFactory {
        // Every lookup is by type with no qualifier, and p2 is never read.
        return AdvertDetailsAdProviderFactory(
            localeRepository = p1.get(),
            fetcher = p1.get(),
            adMobComponentViewDataFactory = p1.get(),
            yandexBannerParamsProvider = p1.get(),
            adMobParamsProvider = p1.get()
        )
    }
}
