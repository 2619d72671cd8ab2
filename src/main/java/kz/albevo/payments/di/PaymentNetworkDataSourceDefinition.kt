/*
 * Koin definition that creates the payment network data source through paymentApiPay on the
 * Retrofit instance named retrofit_api_pay_rest_builder.
 */
package kz.albevo.payments.di

import kz.albevo.payments.servicepay.data.PaymentNetworkDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object PaymentNetworkDataSourceDefinition :
    Function2<Scope, ParametersHolder, PaymentNetworkDataSource> {
    /**
     * This qualifier differs from retrofit_api_rest_builder, which the Kaspi and service-pay APIs
     * use.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PaymentNetworkDataSource =
        paymentApiPay(scope.get<Retrofit>(named("retrofit_api_pay_rest_builder")))
}
