/*
 * Builds the Retrofit AuthorisedUserApi for a Koin scope. The shared OkHttpClient is derived into
 * a new client with 30-second connect, read and write timeouts and two interceptors. That client
 * is then handed to Retrofit along with the configured base URL and a named converter factory.
 */
package kz.dalbebex.cabinet.di

import java.util.concurrent.TimeUnit

import kz.albevo.koinextensions.getPropertyString
import kz.dalbebex.api.authorised.AuthorisedUserApi
import kz.dalbebex.api.authorised.AuthorisedUserRequestInterceptor
import kz.dalbebex.location.data.model.LocationInterceptor

import okhttp3.OkHttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import retrofit2.Converter
import retrofit2.Retrofit

internal object AuthorisedUserApiFactory : Function2<Scope, ParametersHolder, AuthorisedUserApi> {

    override fun invoke(scope: Scope, params: ParametersHolder): AuthorisedUserApi {
        // newBuilder makes a new client that keeps the base client's settings and connection pool.
        // The timeouts and interceptors added here therefore apply only to this API's client.
        return scope.get<OkHttpClient>()
            .newBuilder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(scope.get<AuthorisedUserRequestInterceptor>())
            .addInterceptor(
                LocationInterceptor(
                    scope.get()
                )
            )
            .build()
            .let { client ->
                Retrofit.Builder()
                    .baseUrl(scope.getPropertyString("app_endpoint_url"))
                    .addConverterFactory(scope.get<Converter.Factory>(named("custom_retrofit_converter_factory")))
                    .client(client)
                    .build()
                    .create(AuthorisedUserApi::class.java)
        }
    }
}
