/*
 * Builds the Retrofit OrderCallSourceManager against app_endpoint_url with the named custom
 * converter factory. Its client is derived from the shared OkHttp client with 30-second timeouts
 * and three added interceptors. Unlike BffApiDefinition, it sets no callback executor, so
 * Retrofit's platform default applies.
 */
package kz.dalbebex.di

import java.util.concurrent.TimeUnit

import kz.albevo.koinextensions.getPropertyString
import kz.dalbebex.location.data.model.LocationInterceptor
import kz.dalbebex.location.presentation.HeaderLocationProvider
import kz.dalbebex.network.data.interceptor.ApiRequestInterceptor
import kz.dalbebex.network.data.interceptor.AppRequestInterceptor
import kz.dalbebex.ordercall.data.OrderCallSourceManager

import okhttp3.OkHttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import retrofit2.Converter
import retrofit2.Retrofit

internal object OrderCallSourceManagerDefinition :
    Function2<Scope, ParametersHolder, OrderCallSourceManager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OrderCallSourceManager {
        // Added interceptors run in this order: app request, then API request, then location
        // headers. Each run of this definition makes a new derived client, which still shares the
        // base client's connection pool and dispatcher.
        val client = scope.get<OkHttpClient>().newBuilder()
            .connectTimeout(timeout = 30, TimeUnit.SECONDS)
            .readTimeout(timeout = 30, TimeUnit.SECONDS)
            .writeTimeout(timeout = 30, TimeUnit.SECONDS)
            .addInterceptor(interceptor = scope.get<AppRequestInterceptor>())
            .addInterceptor(interceptor = scope.get<ApiRequestInterceptor>())
            .addInterceptor(interceptor = LocationInterceptor(scope.get<HeaderLocationProvider>()))
            .build()
        return Retrofit.Builder()
            .baseUrl(scope.getPropertyString("app_endpoint_url"))
            .addConverterFactory(scope.get<Converter.Factory>(named("custom_retrofit_converter_factory")))
            .client(client)
            .build()
            .create(OrderCallSourceManager::class.java)
    }
}
