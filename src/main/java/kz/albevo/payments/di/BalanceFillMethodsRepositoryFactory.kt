/*
 * Creates the default balance fill methods repository for Koin from three scope dependencies: the
 * network data source, the credential storage and the network failure exception factory.
 */
package kz.albevo.payments.di

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.payments.data.network.BalanceFillMethodsNetworkDataSource
import kz.albevo.payments.data.repositories.DefaultBalanceFillMethodsRepository
import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.repositories.BalanceFillMethodsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BalanceFillMethodsRepositoryFactory :
    Function2<Scope, ParametersHolder, BalanceFillMethodsRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): BalanceFillMethodsRepository {
        // The arguments are positional, so their order must match the
        // DefaultBalanceFillMethodsRepository constructor. No call-site parameters are used.
        return DefaultBalanceFillMethodsRepository(
            scope.get<BalanceFillMethodsNetworkDataSource>(),
            scope.get<CredentialStorage>(),
            scope.get<NetworkFailureExceptionFactory>()
        )
    }
}
