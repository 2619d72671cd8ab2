/*
 * Koin definition for the BFF request interceptor. It combines screen densities from
 * DisplaySizeProvider with credential, CDN cookie and A/B test dependencies taken from the scope.
 */
package kz.dalbebex.di

import kz.dalbebex.api.bff.BffRequestInterceptor
import kz.dalbebex.utils.DisplaySizeProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BffRequestInterceptorDefinition :
    Function2<Scope, ParametersHolder, BffRequestInterceptor> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): BffRequestInterceptor {
        // Both densities are read here once, when the interceptor is created, rather than on each
        // request.
        val displaySizeProvider = scope.get<DisplaySizeProvider>()
        return BffRequestInterceptor(
            scalableDensity = displaySizeProvider.scalableDensity,
            physicalDensity = displaySizeProvider.physicalDensity,
            credentialStorage = scope.get(),
            cdnCookiesFacade = scope.get(),
            abTestValuesProvider = scope.get(),
        )
    }
}
