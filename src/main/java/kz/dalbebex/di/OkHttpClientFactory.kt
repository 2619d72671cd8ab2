/*
 * Builds the base OkHttpClient with equal connect, read and write timeouts, two interceptors and a
 * Cache resolved from Koin.
 */
package kz.dalbebex.di

import java.util.concurrent.TimeUnit
import kz.albevo.reportsender.domain.httprequest.ReportSenderInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import kz.dalbebex.network.di.DEFAULT_TIMEOUT_SECONDS

internal object OkHttpClientFactory : (Scope, ParametersHolder) -> OkHttpClient {

    /**
     * OkHttp runs application interceptors in the order they are added, so the
     * COMMON_HEADERS_INTERCEPTOR interceptor handles each request before ReportSenderInterceptor.
     * The named lookup needs a matching qualified Interceptor definition.
     */
    override fun invoke(scope: Scope, param: ParametersHolder) = OkHttpClient.Builder()
        .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .addInterceptor(scope.get<Interceptor>(named(COMMON_HEADERS_INTERCEPTOR)))
        .addInterceptor(scope.get<ReportSenderInterceptor>())
        .cache(scope.get())
        .build()

}
