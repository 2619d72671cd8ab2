/*
 * Builds a SelectListViewModel for one filter, taking its key from the parameters supplied at
 * resolution and taking two repositories and the resource manager from the scope.
 */
package kz.dalbebex.di

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.searchcomplex.domain.ComplexFilterRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.presentation.selectionfragment.selectlist.SelectListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexModuleDefinition51 : Function2<Scope, ParametersHolder, SelectListViewModel> {
    override operator fun invoke(
        scope: Scope,
        holder: ParametersHolder,
    ): kz.dalbebex.searchcomplex.presentation.selectionfragment.selectlist.SelectListViewModel {
        // Destructuring reads the first injection parameter as a String, so callers must pass the
        // filter key when resolving; if it is missing or of another type, Koin's parameter access
        // throws.
        val (filterKey: kotlin.String) = holder
        return SelectListViewModel(
            filterKey,
            scope.get<ComplexFilterRepository>(),
            scope.get<SearchComplexQueryRepository>(),
            scope.get<ResourceManager>())
    }
}
