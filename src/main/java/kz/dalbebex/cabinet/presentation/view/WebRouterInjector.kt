/*
 * Implements Function0 so a WebRouter can be passed around as a producer; each invocation looks it
 * up again in the stored component's Koin scope.
 */
package kz.dalbebex.cabinet.presentation.view

import android.content.ComponentCallbacks
import kz.dalbebex.web.WebRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [WebRouter] from the component's Koin scope
 * */
class WebRouterInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<WebRouter> {
    /**
     * Qualifier and parameter producer, possibly null, go to Koin unchanged; an unmatched
     * definition makes Koin throw.
     */
    override fun invoke(): WebRouter =
        callbacks.getKoinScope().get(qualifier, function)
}
