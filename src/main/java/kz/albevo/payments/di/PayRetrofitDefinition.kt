/*
 * Koin factory that produces the Retrofit instance for the pay endpoint, mirroring the apiPay
 * factory but calling payRetrofitBuilder.
 */
package kz.albevo.payments.di

import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class PayRetrofitDefinition(
    private val payEndpoint: Scope.() -> String
) : Function2<Scope, ParametersHolder, Retrofit> {
    /**
     * The endpoint lambda runs per invoke on the requesting scope, and the client comes from
     * retrofit_api_client.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Retrofit =
        payRetrofitBuilder(
            payEndpoint = scope.payEndpoint(),
            apiClient = scope.get<OkHttpClient>(named("retrofit_api_client")),
            scope = scope
        )
}
