/*
 * Binds the balance-fill success strategy to BalanceFillSuccessActionOpenCabinetStrategy, so
 * callers asking for the OnBalanceFillSuccessActionStrategy interface receive that implementation,
 * built from the Android application held by the scope.
 */
package kz.dalbebex.di

import kz.albevo.payments.stategies.success.OnBalanceFillSuccessActionStrategy
import kz.dalbebex.cabinet.BalanceFillSuccessActionOpenCabinetStrategy
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OnBalanceFillSuccessActionStrategyDefinition : Function2<Scope, ParametersHolder, OnBalanceFillSuccessActionStrategy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OnBalanceFillSuccessActionStrategy =
        BalanceFillSuccessActionOpenCabinetStrategy(scope.androidApplication())
}
