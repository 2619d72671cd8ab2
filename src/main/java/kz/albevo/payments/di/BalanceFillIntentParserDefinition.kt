/*
 * Creates a fresh BalanceFillIntentParser on every invocation; it needs nothing from the scope, so
 * any injected parameters are ignored.
 */
package kz.albevo.payments.di

import kz.albevo.payments.presentation.balancefill.BalanceFillIntentParser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object BalanceFillIntentParserDefinition :
    Function2<Scope, ParametersHolder, BalanceFillIntentParser> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = BalanceFillIntentParser()
}
