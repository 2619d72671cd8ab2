/*
 * Koin factory that builds the default JS callback implementation from one scope dependency and
 * one caller-supplied event listener. It exposes the result only as the
 * AdvertServicesWebJsCallback interface.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebJsCallback
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebJsEventListener
import kz.dalbebex.advert.services.webview.presentation.DefaultAdvertServicesWebJsCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertServicesWebJsCallbackFactory : Function2<Scope, ParametersHolder, AdvertServicesWebJsCallback> {

    override fun invoke(scope: Scope, params: ParametersHolder): AdvertServicesWebJsCallback =
            DefaultAdvertServicesWebJsCallback(
                    scope.get(),
                    params.elementAt(0, AdvertServicesWebJsEventListener::class)
            )
}
