/*
 * Creates the default use case that loads service pay methods. Its dependencies are the service
 * pay methods repository, the payment service repository and the payment methods type formatter,
 * all resolved from the scope.
 */
package kz.albevo.payments.di

import kz.albevo.payments.domain.paymentmethods.PaymentMethodsTypeFormatter
import kz.albevo.payments.domain.paymentmethods.usecases.DefaultLoadServicePayMethodsUseCase
import kz.albevo.payments.domain.paymentmethods.usecases.LoadServicePayMethodsUseCase
import kz.albevo.payments.domain.repositories.ServicePayMethodsRepository
import kz.albevo.payments.servicepay.domain.repositories.PaymentServiceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoadServicePayMethodsUseCaseFactory : Function2<Scope, ParametersHolder, LoadServicePayMethodsUseCase> {
    override fun invoke(scope: Scope, it: ParametersHolder): LoadServicePayMethodsUseCase {
        // The three lookups are passed in constructor order, and the trailing comma is only
        // syntax. The ParametersHolder is ignored.
        return DefaultLoadServicePayMethodsUseCase(
            scope.get<ServicePayMethodsRepository>(),
            scope.get<PaymentServiceRepository>(),
            scope.get<PaymentMethodsTypeFormatter>(),
        )
    }
}
