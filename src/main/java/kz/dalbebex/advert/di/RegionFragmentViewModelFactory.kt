/*
 * Creates the region-picker view model from a resource manager, a region repository and a
 * coroutine context provider resolved from the scope. It takes no call parameters.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.region.RegionFragmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RegionFragmentViewModelFactory : (Scope, ParametersHolder) -> RegionFragmentViewModel {
    
    override fun invoke(scope: Scope, holder: ParametersHolder): RegionFragmentViewModel {
        return RegionFragmentViewModel(
            resourceManager = scope.get(),
            regionRepository = scope.get(),
            coroutineContextProvider = scope.get()
        )
    }
}
