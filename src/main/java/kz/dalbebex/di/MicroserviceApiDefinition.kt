/*
 * Builds the microservice Retrofit API on the shared OkHttp client without changes. Its base URL
 * comes from BuildConfigController, and it uses a default Jackson converter rather than the named
 * custom factory that other definitions use.
 */
package kz.dalbebex.di

import kz.dalbebex.api.ms.MicroserviceApi
import kz.dalbebex.core.config.BuildConfigController

import okhttp3.OkHttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

internal object MicroserviceApiDefinition :
    Function2<Scope, ParametersHolder, MicroserviceApi> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): MicroserviceApi {
        val client = scope.get<OkHttpClient>()

        // Retrofit requires a base URL that has a path to end with a slash, otherwise baseUrl
        // throws.
        val url = BuildConfigController.microserviceEndpoint

        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(JacksonConverterFactory.create())
            .client(client)
            .build()
            .create(MicroserviceApi::class.java)
    }
}
