/*
 * Supplies Koin with a FooterButtonsComponentViewDataFactory whose only dependency, the resource
 * manager, is resolved by type from the scope it is called with.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.component.footerbuttons.FooterButtonsComponentViewDataFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FooterButtonsComponentViewDataFactoryDefinition : (Scope, ParametersHolder) -> FooterButtonsComponentViewDataFactory {
    /**
     * Resolution parameters are never read. If the resource manager is missing from the scope,
     * scope.get throws.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): FooterButtonsComponentViewDataFactory =
        FooterButtonsComponentViewDataFactory(
            resourceManager = scope.get(),
        )
}
