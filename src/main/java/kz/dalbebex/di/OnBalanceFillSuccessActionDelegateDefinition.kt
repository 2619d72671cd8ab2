/*
 * Returns a newly constructed OnBalanceFillSuccessActionDelegate with no arguments, so nothing is
 * resolved from the scope and the invocation parameters are unused.
 */
package kz.dalbebex.di

import kz.albevo.payments.domain.delegates.OnBalanceFillSuccessActionDelegate
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OnBalanceFillSuccessActionDelegateDefinition : Function2<Scope, ParametersHolder, OnBalanceFillSuccessActionDelegate> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OnBalanceFillSuccessActionDelegate = OnBalanceFillSuccessActionDelegate()
}
