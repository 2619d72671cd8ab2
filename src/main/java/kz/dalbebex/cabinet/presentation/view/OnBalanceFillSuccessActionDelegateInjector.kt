/*
 * Implements Function0 so an OnBalanceFillSuccessActionDelegate can be handed out through a plain
 * producer; each invocation repeats the lookup in the stored component's Koin scope.
 */
package kz.dalbebex.cabinet.presentation.view

import android.content.ComponentCallbacks
import kz.albevo.payments.domain.delegates.OnBalanceFillSuccessActionDelegate
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [OnBalanceFillSuccessActionDelegate] from the component's Koin scope
 * */
class OnBalanceFillSuccessActionDelegateInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<OnBalanceFillSuccessActionDelegate> {
    /**
     * The nullable qualifier and parameter producer reach Koin unchanged; whether a new or shared
     * instance comes back depends on how the definition is declared.
     */
    override fun invoke(): OnBalanceFillSuccessActionDelegate =
        callbacks.getKoinScope().get(qualifier, function)
}
