/*
 * Supplies Koin with a CallButtonsComponentViewDataFactory whose only dependency, the resource
 * manager, is resolved by type from the calling scope.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.component.callbuttonscomponent.CallButtonsComponentViewDataFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CallButtonsComponentViewDataFactoryDefinition : (Scope, ParametersHolder) -> CallButtonsComponentViewDataFactory {
    /**
     * Resolution parameters are never read. If the scope has no resource manager definition,
     * scope.get throws.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): CallButtonsComponentViewDataFactory =
        CallButtonsComponentViewDataFactory(
            resourceManager = scope.get(),
        )
}
