/*
 * Koin definition that builds a MainParamsComponentViewDataFactory, resolving a resources manager
 * and a fetcher by type from the scope.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.component.mainparams.MainParamsComponentViewDataFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MainParamsComponentViewDataFactoryDefinition : Function2<Scope, ParametersHolder, MainParamsComponentViewDataFactory> {

    override fun invoke(p1: Scope, p2: ParametersHolder): MainParamsComponentViewDataFactory {
        // Injection parameters in p2 are ignored, and a missing binding for either dependency
        // makes its lookup throw.
        return MainParamsComponentViewDataFactory(
            resourcesManager = p1.get(),
            fetcher = p1.get()
        )
    }
}
