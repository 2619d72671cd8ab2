/*
 * Creates a ValueSelectionViewModel that depends only on the SearchComplexQueryRepository resolved
 * from the scope; any parameters the caller passes are ignored.
 */
package kz.dalbebex.di

import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.presentation.selectionfragment.ValueSelectionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexModuleDefinition8 : Function2<Scope, ParametersHolder, ValueSelectionViewModel> {
    /**
     * Resolution fails if the scope has no SearchComplexQueryRepository definition.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): kz.dalbebex.searchcomplex.presentation.selectionfragment.ValueSelectionViewModel = ValueSelectionViewModel(scope.get<SearchComplexQueryRepository>())
}
