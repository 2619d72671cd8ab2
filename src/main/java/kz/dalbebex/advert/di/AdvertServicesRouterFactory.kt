/*
 * Koin factory that builds an AdvertServicesRouter from two dependencies taken from the calling
 * scope, ignoring injection parameters.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.services.webview.presentation.AdvertServicesRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertServicesRouterFactory : Function2<Scope, ParametersHolder, AdvertServicesRouter> {

    /**
     * Each get() infers its type from the constructor parameter, so both types need a binding in
     * the scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): AdvertServicesRouter =
            AdvertServicesRouter(
                    scope.get(),
                    scope.get()
            )
}
