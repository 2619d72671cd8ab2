/*
 * Creates the default use case that loads balance fill methods, giving it the balance fill methods
 * repository and the payment methods type formatter from the scope.
 */
package kz.albevo.payments.di

import kz.albevo.payments.domain.paymentmethods.PaymentMethodsTypeFormatter
import kz.albevo.payments.domain.paymentmethods.usecases.DefaultLoadBalanceFillMethodsUseCase
import kz.albevo.payments.domain.paymentmethods.usecases.LoadBalanceFillMethodsUseCase
import kz.albevo.payments.domain.repositories.BalanceFillMethodsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoadBalanceFillMethodsUseCaseFactory : Function2<Scope, ParametersHolder, LoadBalanceFillMethodsUseCase> {
    override fun invoke(scope: Scope, it: ParametersHolder): LoadBalanceFillMethodsUseCase {
        // The arguments are positional: the repository comes first, then the formatter. No
        // call-site parameters are used.
        return DefaultLoadBalanceFillMethodsUseCase(
            scope.get<BalanceFillMethodsRepository>(),
            scope.get<PaymentMethodsTypeFormatter>()
        )
    }
}
