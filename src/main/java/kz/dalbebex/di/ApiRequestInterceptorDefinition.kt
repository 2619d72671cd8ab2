/*
 * Koin definition that builds the ApiRequestInterceptor, resolving its credential storage, CDN
 * cookies facade, installation id and locale helper from the scope by type.
 */
package kz.dalbebex.di

import kz.dalbebex.network.data.interceptor.ApiRequestInterceptor

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ApiRequestInterceptorDefinition : Function2<Scope, ParametersHolder, ApiRequestInterceptor> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ApiRequestInterceptor {
        return ApiRequestInterceptor(
            credentialStorage = scope.get(),
            cdnCookiesFacade = scope.get(),
            installationId = scope.get(),
            localeHelper = scope.get()
        )
    }
}
