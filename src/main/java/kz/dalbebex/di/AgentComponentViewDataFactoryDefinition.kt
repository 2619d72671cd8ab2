/*
 * Supplies Koin with an AgentComponentViewDataFactory that takes no dependencies. Neither the
 * scope nor the parameters are read; each call simply constructs a fresh factory.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.component.agent.AgentComponentViewDataFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AgentComponentViewDataFactoryDefinition : (Scope, ParametersHolder) -> AgentComponentViewDataFactory {
    override fun invoke(scope: Scope, it: ParametersHolder): AgentComponentViewDataFactory =
        AgentComponentViewDataFactory()
}
