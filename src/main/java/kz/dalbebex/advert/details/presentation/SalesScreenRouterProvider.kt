/*
 * Lazily resolves a SalesScreenRouter from Koin for the given component, keeping the qualifier and
 * parameter factory until invoked.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.dalbebex.payment.view.SalesScreenRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SalesScreenRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SalesScreenRouter? {

    override fun invoke(): SalesScreenRouter? {
        // Each call repeats the scope lookup. If no definition matches, Koin throws here instead
        // of returning null.
        return callbacks.getKoinScope().get(SalesScreenRouter::class, qualifier, parameters)
    }
}
