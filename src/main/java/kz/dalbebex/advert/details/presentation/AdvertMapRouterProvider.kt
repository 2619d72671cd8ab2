/*
 * Lazily resolves an AdvertMapRouter from the Koin scope of the given component callbacks, using
 * the stored qualifier and parameter factory.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.dalbebex.advert.map.presentation.AdvertMapRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AdvertMapRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AdvertMapRouter? {

    override fun invoke(): AdvertMapRouter? {
        // The lookup is repeated on each invoke. Whether the same instance comes back depends on
        // how the definition is declared. The parameter factory is passed through unevaluated.
        return callbacks.getKoinScope().get(AdvertMapRouter::class, qualifier, parameters)
    }
}
