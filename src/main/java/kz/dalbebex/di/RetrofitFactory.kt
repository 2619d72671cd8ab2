/*
 * Builds the Retrofit instance for the auth endpoint. It copies a Koin-provided OkHttpClient, adds
 * token, SSO, CDN and location interceptors, and sets Jackson conversion and the auth_endpoint_url
 * base URL.
 */
package kz.dalbebex.di

import java.util.concurrent.TimeUnit
import kz.albevo.cdnmanager.data.CdnInterceptor
import kz.albevo.koinextensions.getPropertyString
import kz.dalbebex.api.authorised.SsoMicroserviceInterceptor
import kz.dalbebex.location.data.model.LocationInterceptor
import kz.dalbebex.network.data.interceptor.XAuthTokenHeaderInterceptor
import kz.dalbebex.network.di.DEFAULT_TIMEOUT_SECONDS
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

internal object RetrofitFactory : (Scope, ParametersHolder) -> Retrofit {

  override fun invoke(scope: Scope, param: ParametersHolder): Retrofit {
    // newBuilder keeps the base client's interceptors and cache and leaves that client unchanged.
    // The four interceptors added here therefore run after the inherited ones, in the order
    // written.
    val client = scope.get<OkHttpClient>().newBuilder()

      .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
      .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
      .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)

      .addInterceptor(XAuthTokenHeaderInterceptor(scope.get()))
      .addInterceptor(scope.get<SsoMicroserviceInterceptor>())
      .addInterceptor(scope.get<CdnInterceptor>())
      .addInterceptor(LocationInterceptor(scope.get()))
      .build()

    // Retrofit throws at baseUrl if the property value is not a valid HTTP URL, or if it has path
    // segments and does not end in a slash.
    return Retrofit.Builder()
      .baseUrl(scope.getPropertyString("auth_endpoint_url"))
      .addConverterFactory(JacksonConverterFactory.create())
      .client(client)
      .build()
  }


}
