/*
 * Builds the PaymentMethodAnalyticsLogger by wrapping the scope's AnalyticsFacade.
 */
package kz.albevo.payments.di

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.payments.domain.analytics.DefaultPaymentMethodAnalyticsLogger
import kz.albevo.payments.domain.analytics.PaymentMethodAnalyticsLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PaymentMethodAnalyticsLoggerDefinition : (Scope, ParametersHolder) -> PaymentMethodAnalyticsLogger {
    /**
     * ServicePayMethodsViewModel gets its logger from this binding, so analytics from that view
     * model go through this AnalyticsFacade.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PaymentMethodAnalyticsLogger = DefaultPaymentMethodAnalyticsLogger(scope.get<AnalyticsFacade>())
}
