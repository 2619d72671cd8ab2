/*
 * Koin definition for the local score view state data source, constructed with the shared
 * preferences resolved under the app_settings qualifier.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.detail.data.ScoreViewStateDataSource
import kz.dalbebex.advert.detail.data.ScoreViewStateLocalDataSource

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ScoreViewStateDataSourceFactory : (Scope, ParametersHolder) -> ScoreViewStateDataSource {
    override fun invoke(scope: Scope, params: ParametersHolder): ScoreViewStateDataSource =
        ScoreViewStateLocalDataSource(sharedPreferences = scope.get(named("app_settings")))
}
