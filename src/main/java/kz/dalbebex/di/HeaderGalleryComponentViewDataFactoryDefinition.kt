/*
 * Koin definition that builds a HeaderGalleryComponentViewDataFactory from an ad provider factory
 * and an AdMob params provider, both resolved from the scope.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.component.headergallery.HeaderGalleryComponentViewDataFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HeaderGalleryComponentViewDataFactoryDefinition : Function2<Scope, ParametersHolder, HeaderGalleryComponentViewDataFactory> {

    override fun invoke(p1: Scope, p2: ParametersHolder): HeaderGalleryComponentViewDataFactory {
        // Neither lookup uses a qualifier, so each resolves the single binding of its type, and p2
        // is not read.
        return HeaderGalleryComponentViewDataFactory(
                adProviderFactory = p1.get(),
                adMobParamsProvider = p1.get()
        )
    }
}
