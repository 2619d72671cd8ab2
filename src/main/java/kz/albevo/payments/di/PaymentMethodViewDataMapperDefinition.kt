/*
 * Builds a PaymentMethodViewDataMapper from a package name that is computed from the scope.
 */
package kz.albevo.payments.di

import kz.albevo.payments.presentation.paymentmethods.mappers.PaymentMethodViewDataMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The packageName function runs on every invocation with the resolving scope, so the name is read
 * at resolution time and not when the definition is built.
 */
internal class PaymentMethodViewDataMapperDefinition(private val packageName: (Scope) -> String) : (Scope, ParametersHolder) -> PaymentMethodViewDataMapper {
    override fun invoke(scope: Scope, params: ParametersHolder): PaymentMethodViewDataMapper = PaymentMethodViewDataMapper(packageName(scope))
}
