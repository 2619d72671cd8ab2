/*
 * Supplies the BalanceFillAnalyticsLogger interface as a DefaultBalanceFillAnalyticsLogger, so
 * consumers depend only on the interface while the analytics facade and screen recorder come from
 * the resolving scope.
 */
package kz.albevo.payments.di

import kz.albevo.payments.domain.analytics.BalanceFillAnalyticsLogger
import kz.albevo.payments.domain.analytics.DefaultBalanceFillAnalyticsLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object BalanceFillAnalyticsLoggerDefinition :
    Function2<Scope, ParametersHolder, BalanceFillAnalyticsLogger> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BalanceFillAnalyticsLogger = DefaultBalanceFillAnalyticsLogger(
        analyticsFacade = scope.get(),
        screenRecorder = scope.get()
    )
}
