/*
 * Koin definition that constructs an InfrastructureComponentViewDataFactory. The factory takes no
 * constructor arguments, so nothing is resolved from the scope or the parameters.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.component.infrastructure.InfrastructureComponentViewDataFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InfrastructureComponentViewDataFactoryDefinition : (Scope, ParametersHolder) -> InfrastructureComponentViewDataFactory {
    override fun invoke(scope: Scope, parameters: ParametersHolder): InfrastructureComponentViewDataFactory {
        return InfrastructureComponentViewDataFactory()
    }

}
