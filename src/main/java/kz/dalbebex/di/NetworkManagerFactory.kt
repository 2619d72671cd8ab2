/*
 * Builds a NetworkManager pointed at the auth_endpoint_url Koin property, with SSO and CDN
 * interceptors attached.
 */
package kz.dalbebex.di

import kz.albevo.cdnmanager.data.CdnInterceptor
import kz.albevo.network.NetworkManager
import kz.albevo.network.NetworkManagerBuilder
import kz.dalbebex.api.authorised.SsoMicroserviceInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NetworkManagerFactory : (Scope, ParametersHolder) -> NetworkManager {

  /**
   * Koin's getProperty throws if auth_endpoint_url is not set. The interceptors are added SSO
   * first, then CDN, which is the same order RetrofitFactory uses.
   */
  override fun invoke(scope: Scope, param: ParametersHolder): NetworkManager =
    NetworkManagerBuilder(scope.getProperty<String>("auth_endpoint_url"), scope.get())
      .addInterceptor(scope.get<SsoMicroserviceInterceptor>())
      .addInterceptor(scope.get<CdnInterceptor>())
      .build()

}
