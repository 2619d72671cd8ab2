/*
 * Provides the app-version data source for the search filter cache, backed by the preferences
 * bound under the name application_preferences. Resolving by that name keeps it from picking up
 * another preferences binding of the same type.
 */
package kz.dalbebex.di

import kz.dalbebex.search.SearchFilterCacheAppVersionDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * A definition for creating and providing [SearchFilterCacheAppVersionDataSource].
 */
internal object SearchFilterCacheAppVersionDataSourceDefinition : Function2<Scope, ParametersHolder, SearchFilterCacheAppVersionDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchFilterCacheAppVersionDataSource = SearchFilterCacheAppVersionDataSource(
        sharedPreferences = scope.get(qualifier = named("application_preferences"))
    )
}
