/*
 * Builds SsoMicroserviceInterceptor for Koin, resolving its installationId by type.
 * NetworkManagerFactory and RetrofitFactory both request this interceptor.
 */
package kz.dalbebex.di

import kz.dalbebex.api.authorised.SsoMicroserviceInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SsoMicroserviceInterceptorFactory : (Scope, ParametersHolder) -> SsoMicroserviceInterceptor {

  override fun invoke(scope: Scope, param: ParametersHolder) = SsoMicroserviceInterceptor(
      installationId = scope.get()
  )
}
