/*
 * Builds ReadMessageAnalyticsHandler from the graph's EventParameterFactory and AnalyticsFacade.
 * Unlike the send handler, it also needs the parameter factory, which
 * EventParameterFactoryDefinition supplies as DefaultEventParameterFactory.
 */
package kz.dalbebex.di

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.EventParameterFactory
import kz.dalbebex.message.analytics.domain.ReadMessageAnalyticsHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReadMessageAnalyticsHandlerDefinition : Function2<Scope, ParametersHolder, ReadMessageAnalyticsHandler> {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): ReadMessageAnalyticsHandler =
        ReadMessageAnalyticsHandler(
            eventParameterFactory = scope.get<EventParameterFactory>(),
            analyticsFacade = scope.get<AnalyticsFacade>()
        )
}
