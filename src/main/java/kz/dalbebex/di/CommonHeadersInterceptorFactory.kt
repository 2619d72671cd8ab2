/*
 * Builds CommonHeadersInterceptor for Koin.
 */
package kz.dalbebex.di

import kz.dalbebex.network.data.interceptor.CommonHeadersInterceptor
import okhttp3.Interceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommonHeadersInterceptorFactory : (Scope, ParametersHolder) -> Interceptor {

  override fun invoke(scope: Scope, param: ParametersHolder): Interceptor {
    // Koin resolves both constructor arguments by type from this scope, and resolution throws if
    // either has no definition.
    return CommonHeadersInterceptor(
      scope.get(),
      scope.get()
    )
  }

}
