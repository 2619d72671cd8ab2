/*
 * Koin factory that creates an AdvertServicesWebClient whose callback comes from the injection
 * parameters rather than from the scope.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebClient
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebClientCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertServicesWebClientFactory : Function2<Scope, ParametersHolder, AdvertServicesWebClient> {

    override fun invoke(scope: Scope, params: ParametersHolder): AdvertServicesWebClient =
            AdvertServicesWebClient(
                    params.elementAt(0, AdvertServicesWebClientCallback::class)
            )
}
