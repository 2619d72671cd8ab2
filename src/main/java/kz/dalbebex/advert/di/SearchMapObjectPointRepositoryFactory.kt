/*
 * Koin definition for the repository that searches map object points during advert creation,
 * wiring a map manager, an error exception factory and the search manager provider.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.data.DefaultSearchMapObjectPointRepository
import kz.dalbebex.advert.create.domain.repository.SearchMapObjectPointRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SearchMapObjectPointRepositoryFactory : (Scope, ParametersHolder) -> SearchMapObjectPointRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): SearchMapObjectPointRepository =
        DefaultSearchMapObjectPointRepository(
            mapManager = scope.get(named("post_advert_map_manager")),
            yandexMapErrorExceptionFactory = scope.get(),
            searchManagerProvider = scope.get()
        )
}
