/*
 * Builds the balance fill methods network data source for Koin by handing a Retrofit instance,
 * found by its named qualifier, to balanceFillMethodsApi.
 */
package kz.albevo.payments.di

import kz.albevo.payments.data.network.BalanceFillMethodsNetworkDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object BalanceFillMethodsNetworkDataSourceFactory :
    Function2<Scope, ParametersHolder, BalanceFillMethodsNetworkDataSource> {
    override fun invoke(scope: Scope, it: ParametersHolder): BalanceFillMethodsNetworkDataSource {
        // Only the Retrofit bound to this qualifier is looked up, and the ParametersHolder is
        // never read.
        return balanceFillMethodsApi(
            scope.get<Retrofit>(named("retrofit_api_pay_rest_builder"))
        )
    }
}
