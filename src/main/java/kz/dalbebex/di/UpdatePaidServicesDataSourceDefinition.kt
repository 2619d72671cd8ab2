/*
 * Provides a Koin definition that wraps the SharedPreferences registered under the "app_settings"
 * qualifier in an UpdatePaidServicesDataSource.
 */
package kz.dalbebex.di

import android.content.SharedPreferences
import kz.dalbebex.advert.services.webview.data.UpdatePaidServicesDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object UpdatePaidServicesDataSourceDefinition : Function2<Scope, ParametersHolder, UpdatePaidServicesDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpdatePaidServicesDataSource {
        // The qualifier picks out that named SharedPreferences definition rather than one matched
        // by type alone. If nothing is registered under that name, Koin throws here.
        val sharedPreferences = scope.get<SharedPreferences>(
            qualifier = named("app_settings")
        )

        return UpdatePaidServicesDataSource(sharedPreferences)
    }
}
