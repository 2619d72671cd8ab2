/*
 * Assembles the NetworkManager for the main API from the getApiBaseUrlToBuilder URL and the shared
 * OkHttp client. It registers four interceptors in a fixed order: SSO, CDN, the X-Auth token
 * header, then API headers. The two header interceptors are created new on each run, while the SSO
 * and CDN ones come from the scope.
 */
package kz.dalbebex.di

import kz.albevo.cdnmanager.data.CdnInterceptor
import kz.albevo.network.NetworkManager
import kz.albevo.network.NetworkManagerBuilder
import kz.dalbebex.api.authorised.SsoMicroserviceInterceptor
import kz.dalbebex.network.data.interceptor.ApiHeaderInterceptor
import kz.dalbebex.network.data.interceptor.XAuthTokenHeaderInterceptor

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NetworkManagerDefinition : Function2<Scope, ParametersHolder, NetworkManager> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): NetworkManager {
        // The token header interceptor takes its single dependency from the scope by type.
        val xAuthTokenHeaderInterceptor =
            XAuthTokenHeaderInterceptor(scope.get())
        val apiHeaderInterceptor = ApiHeaderInterceptor()
        return NetworkManagerBuilder(
            apiBaseUrl = scope.getApiBaseUrlToBuilder(),
            okHttpClient = scope.get()
        ).addInterceptor(scope.get<SsoMicroserviceInterceptor>())
            .addInterceptor(scope.get<CdnInterceptor>())
            .addInterceptor(xAuthTokenHeaderInterceptor)
            .addInterceptor(apiHeaderInterceptor)
            .build() as NetworkManager
    }
}
