/*
 * Koin factory that produces the Retrofit instance for the apiPay endpoint, combining the
 * scope-resolved endpoint with the OkHttp client registered as retrofit_api_client.
 */
package kz.albevo.payments.di

import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class ApiPayRetrofitDefinition(
    private val apiPayEndpoint: Scope.() -> String
) : Function2<Scope, ParametersHolder, Retrofit> {
    /**
     * The endpoint lambda runs on every invoke, against the requesting scope.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Retrofit =
        apiPayRetrofitBuilder(
            apiPayEndpoint = scope.apiPayEndpoint(),
            apiClient = scope.get<OkHttpClient>(named("retrofit_api_client")),
            scope = scope
        )
}
