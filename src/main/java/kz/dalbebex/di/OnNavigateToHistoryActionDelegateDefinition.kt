/*
 * Returns a newly constructed OnNavigateToHistoryActionDelegate with no arguments, so nothing is
 * resolved from the scope and the invocation parameters are unused.
 */
package kz.dalbebex.di

import kz.albevo.payments.domain.delegates.OnNavigateToHistoryActionDelegate
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OnNavigateToHistoryActionDelegateDefinition : Function2<Scope, ParametersHolder, OnNavigateToHistoryActionDelegate> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OnNavigateToHistoryActionDelegate = OnNavigateToHistoryActionDelegate()
}
