/*
 * Creates the default service pay methods repository for Koin from the service pay methods network
 * data source and the network failure exception factory in the scope.
 */
package kz.albevo.payments.di

import kz.albevo.payments.data.network.ServicePayMethodsNetworkDataSource
import kz.albevo.payments.data.repositories.DefaultServicePayMethodsRepository
import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.repositories.ServicePayMethodsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ServicePayMethodsRepositoryFactory : Function2<Scope, ParametersHolder, ServicePayMethodsRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): ServicePayMethodsRepository {
        // The dependencies go in constructor order, data source first. The ParametersHolder is
        // unused.
        return DefaultServicePayMethodsRepository(
            scope.get<ServicePayMethodsNetworkDataSource>(),
            scope.get<NetworkFailureExceptionFactory>()
        )
    }
}
