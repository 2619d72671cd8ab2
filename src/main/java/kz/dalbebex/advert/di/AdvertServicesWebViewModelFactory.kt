/*
 * Koin factory that builds AdvertServicesWebViewModel from twelve constructor arguments, all
 * resolved from the scope: most by type, two by named qualifier and one from a Koin property.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object AdvertServicesWebViewModelFactory : Function2<Scope, ParametersHolder, AdvertServicesWebViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): AdvertServicesWebViewModel =
            AdvertServicesWebViewModel(
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(qualifier = named("key_decorator_user_property_sender")),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.getProperty("web_view_endpoint_url"),
                    scope.get(),
                    scope.get(qualifier = named("package_purchased_observable")),
                    scope.get(),
                    scope.get()
            )
}
