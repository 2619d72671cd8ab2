/*
 * Provides a DefaultNetworkInfoProvider built around the Android Application held by the Koin
 * scope.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.data.repositories.DefaultNetworkInfoProvider
import kz.albevo.authentication.domain.NetworkInfoProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NetworkInfoProviderDefinition : (Scope, ParametersHolder) -> NetworkInfoProvider {
    /**
     * androidApplication() fails if Koin was started without an Android context, so that context
     * must be registered first.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DefaultNetworkInfoProvider(scope.androidApplication())
}
