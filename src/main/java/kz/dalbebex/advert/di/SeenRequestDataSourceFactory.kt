/*
 * Koin definition for the local seen request data source, constructed with the shared preferences
 * resolved under the app_settings qualifier.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.detail.data.SeenRequestDataSource
import kz.dalbebex.advert.detail.data.SeenRequestLocalDataSource

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SeenRequestDataSourceFactory :  (Scope, ParametersHolder) -> SeenRequestDataSource {
    override fun invoke(scope: Scope, params: ParametersHolder): SeenRequestDataSource =
        SeenRequestLocalDataSource(sharedPreferences = scope.get(named("app_settings")))
}
