/*
 * Builds a SearchComplexFilterAdapter from a listener supplied by the caller and the
 * SearchComplexQueryRepository resolved from the Koin scope.
 */
package kz.dalbebex.di

import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.presentation.adapter.SearchComplexFilterAdapter
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.SearchFormItemChangeListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchComplexFilterAdapterDefinition :
    (Scope, ParametersHolder) -> SearchComplexFilterAdapter {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SearchComplexFilterAdapter {
        // The listener must be the first parameter, as in parametersOf(listener); an empty holder
        // or another type at index 0 makes elementAt fail.
        return SearchComplexFilterAdapter(
            parametersHolder.elementAt<SearchFormItemChangeListener>(0, SearchFormItemChangeListener::class),
            scope.get<SearchComplexQueryRepository>(),
        )
    }
}
