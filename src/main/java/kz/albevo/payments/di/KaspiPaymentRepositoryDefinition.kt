/*
 * Koin definition that exposes DefaultKaspiPaymentRepository as KaspiPaymentRepository, backed by
 * the Kaspi payment network data source from the scope.
 */
package kz.albevo.payments.di

import kz.albevo.payments.data.repositories.DefaultKaspiPaymentRepository
import kz.albevo.payments.domain.repositories.KaspiPaymentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KaspiPaymentRepositoryDefinition :
    Function2<Scope, ParametersHolder, KaspiPaymentRepository> {
    /**
     * scope.get resolves here only if a KaspiPaymentNetworkDataSource binding is registered.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): KaspiPaymentRepository = DefaultKaspiPaymentRepository(
        kaspiPaymentNetworkDataSource = scope.get(),
    )
}
