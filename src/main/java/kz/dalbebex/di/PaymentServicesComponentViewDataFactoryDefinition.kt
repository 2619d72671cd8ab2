/*
 * Constructs PaymentServicesComponentViewDataFactory with a resource manager taken from the scope,
 * which is its only dependency. The injection parameters are ignored.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.component.paymentservices.PaymentServicesComponentViewDataFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PaymentServicesComponentViewDataFactoryDefinition : (Scope, ParametersHolder) -> PaymentServicesComponentViewDataFactory {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PaymentServicesComponentViewDataFactory {
        return PaymentServicesComponentViewDataFactory(
            resourceManager = scope.get()
        )
    }

}
