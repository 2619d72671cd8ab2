/*
 * Binds InAppPaymentExecutorDataFactory to DefaultInAppPaymentExecutorDataFactory, which needs no
 * dependencies from the scope.
 */
package kz.albevo.payments.di

import kz.albevo.payments.presentation.inapp.DefaultInAppPaymentExecutorDataFactory
import kz.albevo.payments.presentation.inapp.InAppPaymentExecutorDataFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InAppPaymentExecutorDataFactoryDefinition : (Scope, ParametersHolder) -> InAppPaymentExecutorDataFactory {
    /**
     * A new factory is built on each invocation, so any sharing comes only from how Koin registers
     * the definition.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): InAppPaymentExecutorDataFactory = DefaultInAppPaymentExecutorDataFactory()
}
