/*
 * Creates the complex-selection view model from two caller-supplied arguments plus repositories, a
 * coroutine context provider, a resource manager and an analytics delegate taken from the Koin
 * scope.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.region.ComplexViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexViewModelFactory : (Scope, ParametersHolder) -> ComplexViewModel {
    
    override fun invoke(scope: Scope, holder: ParametersHolder): ComplexViewModel {
        // Argument order is fixed: the caller must pass the chosen complex id as a String first
        // and the from-filters flag as a Boolean second.
        return ComplexViewModel(
            chosenComplexId = holder.elementAt(0, String::class),
            isFromFilters = holder.elementAt(1, Boolean::class),
            complexSearchRepository = scope.get(),
            coroutineContextProvider = scope.get(),
            regionRepository = scope.get(),
            resourceManager = scope.get(),
            advancedSearchAnalyticsDelegate = scope.get()
        )
    }
}
