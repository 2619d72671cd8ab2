/*
 * Koin definition that builds a BuildingParamsComponentViewDataFactory and resolves its resource
 * manager by type from the scope.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.component.buildingparams.BuildingParamsComponentViewDataFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BuildingParamsComponentViewDataFactoryDefinition : Function2<Scope, ParametersHolder, BuildingParamsComponentViewDataFactory> {

    /**
     * The parameters holder p2 is ignored, so values passed at injection time have no effect on
     * the result.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): BuildingParamsComponentViewDataFactory {
        return BuildingParamsComponentViewDataFactory(
            resourceManager = p1.get()
        )
    }
}
