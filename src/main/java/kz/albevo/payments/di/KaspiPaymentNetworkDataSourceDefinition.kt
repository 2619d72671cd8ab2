/*
 * Koin definition that creates the Kaspi payment network data source by passing kaspiPaymentApi
 * the Retrofit instance named retrofit_api_rest_builder.
 */
package kz.albevo.payments.di

import kz.albevo.payments.data.network.KaspiPaymentNetworkDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object KaspiPaymentNetworkDataSourceDefinition :
    Function2<Scope, ParametersHolder, KaspiPaymentNetworkDataSource> {
    /**
     * This uses the generic rest builder, not the apiPay builder.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): KaspiPaymentNetworkDataSource =
        kaspiPaymentApi(scope.get<Retrofit>(named("retrofit_api_rest_builder")))
}
