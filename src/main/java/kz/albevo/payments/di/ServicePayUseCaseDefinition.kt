/*
 * Builds ServicePayUseCase from the scope's ServicePayRepository, the top of the service-pay
 * chain.
 */
package kz.albevo.payments.di

import kz.albevo.payments.servicepay.domain.ServicePayUseCase
import kz.albevo.payments.servicepay.domain.repositories.ServicePayRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ServicePayUseCaseDefinition : (Scope, ParametersHolder) -> ServicePayUseCase {
    /**
     * Resolving it pulls in the repository and, through it, the data source.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ServicePayUseCase = ServicePayUseCase(servicePayRepository = scope.get<ServicePayRepository>())
}
