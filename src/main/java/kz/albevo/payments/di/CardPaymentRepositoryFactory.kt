/*
 * Creates the default card payment repository for Koin from the card payment network data source
 * and the network failure exception factory found in the scope.
 */
package kz.albevo.payments.di

import kz.albevo.payments.data.network.CardPaymentNetworkDataSource
import kz.albevo.payments.data.repositories.DefaultCardPaymentRepository
import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.repositories.CardPaymentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardPaymentRepositoryFactory : Function2<Scope, ParametersHolder, CardPaymentRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): CardPaymentRepository {
        // Both dependencies are passed positionally in constructor order, data source first. The
        // ParametersHolder is not read.
        return DefaultCardPaymentRepository(
            scope.get<CardPaymentNetworkDataSource>(),
            scope.get<NetworkFailureExceptionFactory>()
        )
    }
}
