/*
 * Koin definition that returns a fresh OnOpenBalanceFillActionDelegate on each invoke and takes
 * nothing from the scope or the parameters.
 */
package kz.albevo.payments.di

import kz.albevo.payments.domain.delegates.OnOpenBalanceFillActionDelegate
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OnOpenBalanceFillDelegateDefinition :
    Function2<Scope, ParametersHolder, OnOpenBalanceFillActionDelegate> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) = OnOpenBalanceFillActionDelegate()
}
