/*
 * Implements Function0 so an AccountVerificationEventHandler can be obtained through a plain
 * producer; every invocation repeats the lookup in the Koin scope of the stored
 * ComponentCallbacks.
 */
package kz.dalbebex.cabinet.presentation.view

import android.content.ComponentCallbacks
import kz.dalbebex.accountverification.analytics.AccountVerificationEventHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [AccountVerificationEventHandler] from the component's Koin scope
 * */
class AccountVerificationEventHandlerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<AccountVerificationEventHandler> {
    /**
     * The nullable qualifier picks among several bindings of this type, and the optional parameter
     * producer supplies definition arguments; a missing definition makes Koin throw.
     */
    override fun invoke(): AccountVerificationEventHandler =
        callbacks.getKoinScope().get(qualifier, function)
}
