/*
 * Builds SendMessageAnalyticsHandler from the registered AnalyticsFacade alone, the same facade
 * type the launch logger and read handler receive; a missing facade makes resolution throw.
 */
package kz.dalbebex.di

import kz.albevo.analytics.core.AnalyticsFacade
import kz.dalbebex.message.analytics.domain.SendMessageAnalyticsHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SendMessageAnalyticsHandlerDefinition : Function2<Scope, ParametersHolder, SendMessageAnalyticsHandler> {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): SendMessageAnalyticsHandler =
        SendMessageAnalyticsHandler(
            analyticsFacade = scope.get<AnalyticsFacade>()
        )
}
