/*
 * Builds the Retrofit client for the BFF API. It derives an OkHttp client from the shared one,
 * with 30-second timeouts plus BFF and location interceptors. It then binds that client to the
 * bff_endpoint_url property and the named custom converter factory, and delivers callbacks on the
 * Android main thread.
 */
package kz.dalbebex.di

import android.os.Handler
import android.os.Looper

import java.util.concurrent.TimeUnit

import kz.albevo.koinextensions.getPropertyString
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.api.bff.BffRequestInterceptor
import kz.dalbebex.location.data.model.LocationInterceptor
import kz.dalbebex.location.presentation.HeaderLocationProvider

import okhttp3.OkHttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import retrofit2.Converter
import retrofit2.Retrofit

internal object BffApiDefinition : Function2<Scope, ParametersHolder, BffApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BffApi {
        // newBuilder keeps the shared client's connection pool and its existing interceptors; the
        // two added here run after those, BFF headers before location.
        val client = scope.get<OkHttpClient>().newBuilder()
            .connectTimeout(timeout = 30, TimeUnit.SECONDS)
            .readTimeout(timeout = 30, TimeUnit.SECONDS)
            .writeTimeout(timeout = 30, TimeUnit.SECONDS)
            .addInterceptor(interceptor = scope.get<BffRequestInterceptor>())
            .addInterceptor(interceptor = LocationInterceptor(scope.get<HeaderLocationProvider>()))
            .build()
        return Retrofit.Builder()
            .baseUrl(scope.getPropertyString("bff_endpoint_url"))
            .addConverterFactory(scope.get<Converter.Factory>(named("custom_retrofit_converter_factory")))
            .client(client)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(BffApi::class.java)
    }
}
