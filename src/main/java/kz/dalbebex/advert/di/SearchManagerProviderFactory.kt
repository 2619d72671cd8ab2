/*
 * Koin definition for the search manager provider; the default implementation is given the Android
 * application context held by the Koin scope.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.data.DefaultSearchManagerProvider
import kz.dalbebex.advert.create.domain.SearchManagerProvider

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchManagerProviderFactory: (Scope, ParametersHolder) -> SearchManagerProvider {
    override fun invoke(scope: Scope, params: ParametersHolder): SearchManagerProvider =
        DefaultSearchManagerProvider(context = scope.androidApplication())
}
