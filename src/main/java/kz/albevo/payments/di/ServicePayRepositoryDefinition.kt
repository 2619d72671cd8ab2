/*
 * Builds DefaultServicePayRepository on top of the scope's ServicePayDataSource, forming the
 * middle link between the data source and ServicePayUseCase.
 */
package kz.albevo.payments.di

import kz.albevo.payments.servicepay.data.DefaultServicePayRepository
import kz.albevo.payments.servicepay.data.ServicePayDataSource
import kz.albevo.payments.servicepay.domain.repositories.ServicePayRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ServicePayRepositoryDefinition : (Scope, ParametersHolder) -> ServicePayRepository {
    /**
     * Parameters are ignored, and a missing ServicePayDataSource binding makes this resolution
     * fail.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ServicePayRepository = DefaultServicePayRepository(servicePayDataSource = scope.get<ServicePayDataSource>())
}
