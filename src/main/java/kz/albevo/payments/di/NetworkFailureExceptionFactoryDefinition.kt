/*
 * Builds the NetworkFailureExceptionFactory from the scope's ResourceManager.
 */
package kz.albevo.payments.di

import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NetworkFailureExceptionFactoryDefinition : (Scope, ParametersHolder) -> NetworkFailureExceptionFactory {
    /**
     * The BalanceFill repository and ServicePay data source definitions both resolve this type
     * from the scope, so a missing ResourceManager binding makes both fail when they are resolved.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): NetworkFailureExceptionFactory =
        NetworkFailureExceptionFactory(resourceManager = scope.get<ResourceManager>())
}
