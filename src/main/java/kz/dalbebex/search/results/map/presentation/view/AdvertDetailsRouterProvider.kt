/*
 * Resolves an AdvertDetailsRouter from the Koin scope of the ComponentCallbacks given at
 * construction, so the router can be passed around as a deferred () -> AdvertDetailsRouter
 * provider.
 */
package kz.dalbebex.search.results.map.presentation.view

import android.content.ComponentCallbacks
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class AdvertDetailsRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AdvertDetailsRouter {

    override fun invoke(): AdvertDetailsRouter {
        // The lookup runs again on every call and passes on the stored qualifier and parameter
        // factory, either of which may be null.
        return callbacks.getKoinScope().get(AdvertDetailsRouter::class, qualifier, parameters)
    }
}
