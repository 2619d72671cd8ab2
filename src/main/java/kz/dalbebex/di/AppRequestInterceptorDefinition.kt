/*
 * Builds the app's request interceptor for dependency injection, taking credential storage, the
 * CDN cookies facade and the installation id from the scope. The parameters passed in are ignored.
 */
package kz.dalbebex.di

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.dalbebex.network.data.interceptor.AppRequestInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppRequestInterceptorDefinition : Function2<Scope, ParametersHolder, AppRequestInterceptor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppRequestInterceptor {
        val credentialStorage: CredentialStorage = scope.get()
        return AppRequestInterceptor(
            credentialStorage = credentialStorage,
            cdnCookiesFacade = scope.get(),
            installationId = scope.get(),
        )
    }
}
