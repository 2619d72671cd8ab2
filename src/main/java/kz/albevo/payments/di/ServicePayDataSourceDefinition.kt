/*
 * Builds the ServicePayDataSource from the scope's ServicePayApiService and the shared
 * NetworkFailureExceptionFactory.
 */
package kz.albevo.payments.di

import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.servicepay.data.ServicePayApiService
import kz.albevo.payments.servicepay.data.ServicePayDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ServicePayDataSourceDefinition : (Scope, ParametersHolder) -> ServicePayDataSource {
    /**
     * This is the bottom of the service-pay chain: the ServicePayRepository definition resolves
     * this data source, and the use case resolves that repository.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ServicePayDataSource = ServicePayDataSource(
        servicePayApiService = scope.get<ServicePayApiService>(),
        networkFailureExceptionFactory = scope.get<NetworkFailureExceptionFactory>()
    )
}
