/*
 * Binds PaymentEventMapper to DefaultPaymentJavaScriptEventMapper with no dependencies.
 */
package kz.albevo.payments.di

import kz.albevo.payments.data.mappers.DefaultPaymentJavaScriptEventMapper
import kz.albevo.payments.domain.mappers.PaymentEventMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PaymentEventMapperDefinition : (Scope, ParametersHolder) -> PaymentEventMapper {
    /**
     * The PaymentWebViewJavaScriptCallBack definition resolves this mapper from the scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PaymentEventMapper = DefaultPaymentJavaScriptEventMapper()
}
