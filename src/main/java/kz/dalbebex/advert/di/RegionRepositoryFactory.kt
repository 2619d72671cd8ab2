/*
 * Builds the region repository from a regions database, an app API, region preferences, a resource
 * manager and an exception factory, all resolved from the Koin scope.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.region.data.DefaultRegionRepository
import kz.dalbebex.region.domain.repository.RegionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RegionRepositoryFactory : (Scope, ParametersHolder) -> RegionRepository {
    
    override fun invoke(scope: Scope, holder: ParametersHolder): RegionRepository {
        // The same region binding also feeds the region and complex view models, which share
        // whatever that binding's lifetime gives.
        return DefaultRegionRepository(
            dbRegions = scope.get(),
            appApi = scope.get(),
            regionsPreferences = scope.get(),
            resourceManager = scope.get(),
            exceptionFactory = scope.get()
        )
    }
}
