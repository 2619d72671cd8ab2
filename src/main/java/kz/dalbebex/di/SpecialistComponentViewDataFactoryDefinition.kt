/*
 * Supplies Koin with a SpecialistComponentViewDataFactory whose only dependency, the resource
 * manager, is resolved by type from the calling scope.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.component.specialist.SpecialistComponentViewDataFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SpecialistComponentViewDataFactoryDefinition : (Scope, ParametersHolder) -> SpecialistComponentViewDataFactory {
    /**
     * Resolution parameters are never read. If the resource manager cannot be found, resolution
     * fails.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): SpecialistComponentViewDataFactory =
        SpecialistComponentViewDataFactory(
            resourceManager = scope.get(),
        )
}
