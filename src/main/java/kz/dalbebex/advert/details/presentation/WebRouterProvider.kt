/*
 * Lazily resolves a WebRouter from the Koin scope of the given component, using the captured
 * qualifier and parameter factory.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.dalbebex.web.WebRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class WebRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> WebRouter? {

    override fun invoke(): WebRouter? {
        // Each invocation looks the router up again. A missing definition makes Koin throw rather
        // than yield null.
        return callbacks.getKoinScope().get(WebRouter::class, qualifier, parameters)
    }
}
