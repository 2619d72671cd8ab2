/*
 * Koin definition that builds CreateAdvertAddressViewModel from five scope-resolved dependencies,
 * passed by name so that reordering the constructor does not break the call.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.presentation.steps.address.CreateAdvertAddressViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CreateAdvertAddressViewModelDefinition :
    Function2<Scope, ParametersHolder, CreateAdvertAddressViewModel> {
    /**
     * No runtime parameters are read, so the view model can be requested without arguments, and
     * every dependency must already be registered.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = CreateAdvertAddressViewModel(
        resourceManager = scope.get(),
        createAdvertInteractor = scope.get(),
        requestMapDataInteractor = scope.get(),
        searchMapObjectPointRepository = scope.get(),
        contextProvider = scope.get()
    )
}
