/*
 * Creates the payment-methods bottom-sheet router with no dependencies, so every invocation
 * returns a new router regardless of scope or parameters.
 */
package kz.albevo.payments.di

import kz.albevo.payments.presentation.paymentmethods.PaymentMethodsBottomSheetFragmentRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object PaymentMethodsBottomSheetFragmentRouterDefinition :
    Function2<Scope, ParametersHolder, PaymentMethodsBottomSheetFragmentRouter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = PaymentMethodsBottomSheetFragmentRouter()
}
