/*
 * Koin definition that wraps the OkHttp client registered as retrofit_api_client in a
 * DefaultPaymentCardClient, exposed as PaymentCardClient.
 */
package kz.albevo.payments.di

import kz.albevo.payments.servicepay.data.DefaultPaymentCardClient
import kz.albevo.payments.servicepay.data.PaymentCardClient
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object PaymentCardClientDefinition :
    Function2<Scope, ParametersHolder, PaymentCardClient> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): PaymentCardClient {
        // The OkHttp client is handed over directly rather than through a Retrofit builder.
        val callFactory = scope.get<OkHttpClient>(named("retrofit_api_client"))
        return DefaultPaymentCardClient(apiClient = callFactory)
    }
}
