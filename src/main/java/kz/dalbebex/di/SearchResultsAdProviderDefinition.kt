/*
 * Returns a new SearchResultsAdProvider built without dependencies. Neither the scope nor the
 * parameters passed to the definition are used.
 */
package kz.dalbebex.di

import kz.dalbebex.ads.SearchResultsAdProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchResultsAdProviderDefinition : Function2<Scope, ParametersHolder, SearchResultsAdProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchResultsAdProvider = SearchResultsAdProvider()
}
