/*
 * Koin definition that creates a new default advert photos repository on each call; the repository
 * takes nothing from the scope.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.data.DefaultAdvertPhotosRepository
import kz.dalbebex.advert.create.domain.repository.AdvertPhotosRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertPhotosRepositoryFactory: (Scope, ParametersHolder) -> AdvertPhotosRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): AdvertPhotosRepository =
        DefaultAdvertPhotosRepository()
}
