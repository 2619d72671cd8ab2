/*
 * Koin definition that binds DefaultPaymentServiceRepository to PaymentServiceRepository,
 * supplying the payment card client and an exception factory from the scope.
 */
package kz.albevo.payments.di

import kz.albevo.payments.servicepay.data.DefaultPaymentServiceRepository
import kz.albevo.payments.servicepay.domain.repositories.PaymentServiceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PaymentServiceRepositoryDefinition :
    Function2<Scope, ParametersHolder, PaymentServiceRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): PaymentServiceRepository {
        // The repository is returned as the interface type, so PaymentWebViewModelDefinition casts
        // it back to the concrete class.
        return DefaultPaymentServiceRepository(
            paymentCardClient = scope.get(),
            exceptionFactory = scope.get()
        )
    }
}
