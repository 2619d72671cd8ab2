/*
 * Implements Function0 so an AccountBillingRouter can be handed out through a plain producer;
 * every invocation looks the router up again in the Koin scope of the stored ComponentCallbacks.
 */
package kz.dalbebex.cabinet.presentation.view

import android.content.ComponentCallbacks
import kz.dalbebex.cabinet.billing.presentation.AccountBillingRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [AccountBillingRouter] from the component's Koin scope
 * */
class AccountBillingRouterInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<AccountBillingRouter> {
    /**
     * The nullable qualifier and parameter producer pass straight to Koin; if no definition
     * matches, Koin throws instead of returning null.
     */
    override fun invoke(): AccountBillingRouter =
        callbacks.getKoinScope().get(qualifier, function)
}
