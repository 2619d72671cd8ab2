/*
 * Koin definition for the local search request data source, constructed with the shared
 * preferences resolved under the app_settings qualifier.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.detail.data.SearchRequestDataSource
import kz.dalbebex.advert.detail.data.SearchRequestLocalDataSource

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SearchRequestDataSourceFactory : (Scope, ParametersHolder) -> SearchRequestDataSource {
    override fun invoke(scope: Scope, params: ParametersHolder): SearchRequestDataSource =
        SearchRequestLocalDataSource(sharedPreferences = scope.get(named("app_settings")))
}
