/*
 * Koin definition for the photo repository: the default implementation receives a photo processor
 * and a file storage, both resolved from the scope by type.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.data.DefaultPhotoRepository
import kz.dalbebex.advert.create.domain.repository.PhotoRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PhotoRepositoryFactory : (Scope, ParametersHolder) -> PhotoRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): PhotoRepository =
        DefaultPhotoRepository(
            photoProcessor = scope.get(),
            fileStorage = scope.get()
        )
}
