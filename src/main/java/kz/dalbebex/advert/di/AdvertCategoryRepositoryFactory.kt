/*
 * Builds the advert category repository for Koin by resolving its API source, cache source, object
 * mapper, exception factory and cache-clear notifier from the calling scope. Any call parameters
 * are ignored.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.data.DefaultAdvertCategoryRepository
import kz.dalbebex.advert.create.domain.repository.AdvertCategoryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertCategoryRepositoryFactory : (Scope, ParametersHolder) -> AdvertCategoryRepository {
    
    override fun invoke(scope: Scope, holder: ParametersHolder): AdvertCategoryRepository {
        // Koin resolves each scope.get() by the type of the named argument, so creation fails if
        // any binding is absent.
        return DefaultAdvertCategoryRepository(
            apiSource = scope.get(),
            cacheSource = scope.get(),
            objectMapper = scope.get(),
            exceptionFactory = scope.get(),
            clearCacheNotifier = scope.get()
        )
    }
}
