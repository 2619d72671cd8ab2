/*
 * Implements Function0 so a GovSigningRouter can be passed around as a producer; each invocation
 * repeats the lookup in the stored component's Koin scope.
 */
package kz.dalbebex.cabinet.presentation.view

import android.content.ComponentCallbacks
import kz.dalbebex.govsigning.presentation.GovSigningRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [GovSigningRouter] from the component's Koin scope
 * */
class GovSigningRouterInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<GovSigningRouter> {
    /**
     * Nullable qualifier and parameter producer go to Koin untouched; an unmatched definition
     * makes Koin throw.
     */
    override fun invoke(): GovSigningRouter =
        callbacks.getKoinScope().get(qualifier, function)
}
