/*
 * Supplies AuthTokenProvider as a SharedPrefsAuthTokenProvider on the Application context from
 * androidApplication(), which fails unless Koin was started with an Android context.
 */
package kz.dalbebex.di

import kz.dalbebex.api.bff.AuthTokenProvider
import kz.dalbebex.api.bff.SharedPrefsAuthTokenProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthTokenProviderDefinition : Function2<Scope, ParametersHolder, AuthTokenProvider> {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): AuthTokenProvider =
        SharedPrefsAuthTokenProvider(context = scope.androidApplication())
}
