/*
 * Creates the default make payment use case around the card payment repository resolved from the
 * scope.
 */
package kz.albevo.payments.di

import kz.albevo.payments.domain.paymentmethods.usecases.DefaultMakePaymentUseCase
import kz.albevo.payments.domain.paymentmethods.usecases.MakePaymentUseCase
import kz.albevo.payments.domain.repositories.CardPaymentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MakePaymentUseCaseFactory : Function2<Scope, ParametersHolder, MakePaymentUseCase> {
    override fun invoke(scope: Scope, it: ParametersHolder): MakePaymentUseCase {
        // Only the card payment repository is needed, and call-site parameters are ignored.
        return DefaultMakePaymentUseCase(
            scope.get<CardPaymentRepository>(),
        )
    }
}
