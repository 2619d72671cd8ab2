/*
 * Binds EventParameterFactory to a dependency-free DefaultEventParameterFactory;
 * ReadMessageAnalyticsHandlerDefinition resolves this interface, so it must be registered wherever
 * that handler is.
 */
package kz.dalbebex.di

import kz.albevo.analytics.core.domain.DefaultEventParameterFactory
import kz.albevo.analytics.core.domain.EventParameterFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventParameterFactoryDefinition : Function2<Scope, ParametersHolder, EventParameterFactory> {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): EventParameterFactory =
        DefaultEventParameterFactory()
}
