/*
 * Supplies Koin with a Chucker interceptor, which records HTTP traffic for in-app inspection.
 */
package kz.dalbebex.di

import com.chuckerteam.chucker.api.ChuckerInterceptor
import okhttp3.Interceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChuckerInterceptorFactory : (Scope, ParametersHolder) -> Interceptor {

  override fun invoke(scope: Scope, param: ParametersHolder): Interceptor {
    // Chucker needs the application context to store the captured calls.
    return ChuckerInterceptor(scope.androidApplication())
  }
}
