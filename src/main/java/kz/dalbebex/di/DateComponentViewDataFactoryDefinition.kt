/*
 * Supplies Koin with a DateComponentViewDataFactory and resolves its single resource manager
 * dependency by type from the calling scope.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.component.date.DateComponentViewDataFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DateComponentViewDataFactoryDefinition : (Scope, ParametersHolder) -> DateComponentViewDataFactory {
    /**
     * Parameters are not read. If the resource manager cannot be resolved, construction fails.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): DateComponentViewDataFactory =
        DateComponentViewDataFactory(
            resourceManager = scope.get(),
        )
}
