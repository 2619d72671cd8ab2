/*
 * Supplies Koin with a HeaderComponentViewDataFactory and wires in four dependencies resolved by
 * type from the calling scope. These are the resource manager, the header gallery factory,
 * credential storage and the title provider.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.component.header.HeaderComponentViewDataFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HeaderComponentViewDataFactoryDefinition : (Scope, ParametersHolder) -> HeaderComponentViewDataFactory {
    /**
     * Parameters are not read. If any of the four dependencies has no definition, the whole
     * resolution fails.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): HeaderComponentViewDataFactory =
        HeaderComponentViewDataFactory(
            resourceManager = scope.get(),
            headerGalleryComponentViewDataFactory = scope.get(),
            credentialStorage = scope.get(),
            advertDetailsTitleProvider = scope.get(),
        )
}
