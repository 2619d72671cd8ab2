/*
 * Builds the card-payment network data source from the Retrofit instance registered under the pay
 * REST qualifier.
 */
package kz.albevo.payments.di

import kz.albevo.payments.data.network.CardPaymentNetworkDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import kotlin.jvm.functions.Function2

internal object CardPaymentNetworkDataSourceDefinition :
    Function2<Scope, ParametersHolder, CardPaymentNetworkDataSource> {
    /**
     * The qualifier string must match the Retrofit registration exactly, or Koin fails to resolve
     * it when this definition runs.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = cardPaymentApi(scope.get<Retrofit>(named("retrofit_api_pay_rest_builder")))
}
