/*
 * Builds AppLaunchAnalyticsLogger for Koin from the Settings.Editor and AnalyticsFacade registered
 * in the graph; if either lookup finds no definition, Koin throws and no logger is built.
 */
package kz.dalbebex.di

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.presentation.AppLaunchAnalyticsLogger
import kz.albevo.sdk.util.Settings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppLaunchAnalyticsLoggerDefinition : Function2<Scope, ParametersHolder, AppLaunchAnalyticsLogger> {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): AppLaunchAnalyticsLogger =
        AppLaunchAnalyticsLogger(
            editor = scope.get<Settings.Editor>(),
            analyticsFacade = scope.get<AnalyticsFacade>()
        )
}
