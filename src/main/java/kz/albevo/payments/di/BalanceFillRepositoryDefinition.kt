/*
 * Builds the default BalanceFillRepository from two scope bindings: the
 * BalanceFillNetworkDataSource and the NetworkFailureExceptionFactory, which the service-pay data
 * source also uses.
 */
package kz.albevo.payments.di

import kz.albevo.payments.data.network.BalanceFillNetworkDataSource
import kz.albevo.payments.data.repositories.DefaultBalanceFillRepository
import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.repositories.BalanceFillRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BalanceFillRepositoryDefinition : (Scope, ParametersHolder) -> BalanceFillRepository {
    /**
     * Parameters are ignored, so every instance depends only on what the scope has bound for these
     * two types.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): BalanceFillRepository =
        DefaultBalanceFillRepository(
            balanceFillNetworkDataSource = scope.get<BalanceFillNetworkDataSource>(),
            failureExceptionFactory = scope.get<NetworkFailureExceptionFactory>()
        )
}
