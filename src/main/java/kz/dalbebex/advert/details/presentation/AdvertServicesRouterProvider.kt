/*
 * Lazily resolves an AdvertServicesRouter from Koin for the given component, using the qualifier
 * and parameter factory captured at construction.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AdvertServicesRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AdvertServicesRouter? {

    override fun invoke(): AdvertServicesRouter? {
        // Each call performs a fresh scope lookup. If no definition matches the class and
        // qualifier, Koin throws instead of returning null, despite the nullable return type.
        return callbacks.getKoinScope().get(AdvertServicesRouter::class, qualifier, parameters)
    }
}
