/*
 * Koin definition that builds PostAdvertMapViewModel by combining caller-supplied transfer data
 * with a region repository and coroutine context provider taken from the scope.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.presentation.map.PostAdvertMapTransferData
import kz.dalbebex.advert.create.presentation.map.PostAdvertMapViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostAdvertMapViewModelDefinition :
    Function2<Scope, ParametersHolder, PostAdvertMapViewModel> {
    /**
     * The caller must pass a PostAdvertMapTransferData as the first parameter, because
     * elementAt(0, …) fails when the value is missing or has another type.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = PostAdvertMapViewModel(
        transferData = parameters.elementAt(0, PostAdvertMapTransferData::class),
        regionRepository = scope.get(),
        coroutineContextProvider = scope.get()
    )
}
