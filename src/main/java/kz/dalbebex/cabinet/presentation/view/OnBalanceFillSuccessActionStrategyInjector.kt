/*
 * Implements Function0 so an OnBalanceFillSuccessActionStrategy can be supplied through a plain
 * producer; each invocation looks it up again in the stored component's Koin scope.
 */
package kz.dalbebex.cabinet.presentation.view

import android.content.ComponentCallbacks
import kz.albevo.payments.stategies.success.OnBalanceFillSuccessActionStrategy
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [OnBalanceFillSuccessActionStrategy] from the component's Koin scope
 * */
class OnBalanceFillSuccessActionStrategyInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<OnBalanceFillSuccessActionStrategy> {
    /**
     * Qualifier and parameter producer, either possibly null, pass straight to Koin; if nothing
     * matches, Koin throws instead of returning null.
     */
    override fun invoke(): OnBalanceFillSuccessActionStrategy =
        callbacks.getKoinScope().get(qualifier, function)
}
