/*
 * Assembles a second NetworkManager for the NPS endpoint. Its client and interceptor chain (SSO,
 * CDN, a new X-Auth token header interceptor and a new API header interceptor) match
 * NetworkManagerDefinition. The only difference is that the base URL comes from the
 * nps_endpoint_url Koin property.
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

internal object NpsNetworkManagerDefinition : Function2<Scope, ParametersHolder, NetworkManager> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): NetworkManager {
        // Both header interceptors are new instances, not shared with the main NetworkManager.
        val xAuthTokenHeaderInterceptor = XAuthTokenHeaderInterceptor(scope.get())
        val apiHeaderInterceptor = ApiHeaderInterceptor()
        return NetworkManagerBuilder(
            apiBaseUrl = scope.getProperty<String>("nps_endpoint_url"),
            okHttpClient = scope.get()
        ).addInterceptor(scope.get<SsoMicroserviceInterceptor>())
            .addInterceptor(scope.get<CdnInterceptor>())
            .addInterceptor(xAuthTokenHeaderInterceptor)
            .addInterceptor(apiHeaderInterceptor)
            .build() as NetworkManager
    }
}
