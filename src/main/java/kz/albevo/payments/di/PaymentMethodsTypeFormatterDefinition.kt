/*
 * Koin definition that constructs PaymentMethodsTypeFormatter around the in-app methods type
 * formatter resolved from the scope, ignoring the parameters.
 */
package kz.albevo.payments.di

import kz.albevo.payments.domain.paymentmethods.PaymentMethodsTypeFormatter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PaymentMethodsTypeFormatterDefinition :
    Function2<Scope, ParametersHolder, PaymentMethodsTypeFormatter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PaymentMethodsTypeFormatter =
        PaymentMethodsTypeFormatter(inAppMethodsTypeFormatter = scope.get())
}
