/*
 * Creates a DistinctRangeViewModel whose only dependency, the search query repository, is looked
 * up in the Koin scope each time this definition runs.
 */
package kz.dalbebex.di

import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.presentation.distinctrange.DistinctRangeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexModuleDefinition49 : Function2<Scope, ParametersHolder, DistinctRangeViewModel> {
    /**
     * Caller-supplied parameters are ignored, so anything passed when resolving this view model
     * has no effect.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): kz.dalbebex.searchcomplex.presentation.distinctrange.DistinctRangeViewModel = DistinctRangeViewModel(scope.get<SearchComplexQueryRepository>())
}
