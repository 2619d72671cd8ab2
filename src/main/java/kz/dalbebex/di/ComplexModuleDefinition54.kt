/*
 * Creates a SearchComplexViewDataFillFacade backed by the ComplexFilterRepository that the Koin
 * scope resolves; parameters passed at resolution are ignored.
 */
package kz.dalbebex.di

import kz.dalbebex.searchcomplex.domain.ComplexFilterRepository
import kz.dalbebex.searchcomplex.presentation.SearchComplexViewDataFillFacade
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexModuleDefinition54 : Function2<Scope, ParametersHolder, SearchComplexViewDataFillFacade> {
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): kz.dalbebex.searchcomplex.presentation.SearchComplexViewDataFillFacade = SearchComplexViewDataFillFacade(scope.get<ComplexFilterRepository>())
}
