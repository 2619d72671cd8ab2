/*
 * Koin factory that returns a new DefaultPhoneModelProvider typed as PhoneModelProvider, needing
 * nothing from the scope or parameters.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.services.webview.data.DefaultPhoneModelProvider
import kz.dalbebex.advert.services.webview.data.PhoneModelProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PhoneModelProviderFactory : Function2<Scope, ParametersHolder, PhoneModelProvider> {

    override fun invoke(scope: Scope, params: ParametersHolder): PhoneModelProvider = DefaultPhoneModelProvider()
}
