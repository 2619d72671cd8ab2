/*
 * Creates GetAdvertPaymentServicesUseCase from the advert repository and the advert source
 * provider, both resolved by type from the scope. Injection parameters are not passed through.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.domain.usecase.GetAdvertPaymentServicesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAdvertPaymentServicesUseCaseDefinition : (Scope, ParametersHolder) -> GetAdvertPaymentServicesUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetAdvertPaymentServicesUseCase {
        return GetAdvertPaymentServicesUseCase(
            advertAppRepository = scope.get(),
            advertSourceProvider = scope.get()
        )
    }

}
